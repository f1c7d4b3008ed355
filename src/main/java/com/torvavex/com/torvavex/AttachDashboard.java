/*
 * Loads the user's media library from the API and opens separate screens for images, uploaded
 * videos and YouTube videos. onCreate shows a progress dialog, wires the click handlers, builds
 * the Retrofit client and enqueues getMyLibrary with a token body; the activity itself is the
 * callback. onResponse fills a URL list and a file-id list for each media type. The click handlers
 * pass these lists as intent extras, so a tap before the response arrives passes empty lists.
 */
package com.torvavex.com.torvavex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvavex.com.torvavex.Customadapter.AttachmentGriedviewAdapter;
import com.torvavex.com.torvavex.model.MyFile;
import com.torvavex.com.torvavex.model.Token;
import com.torvavex.com.torvavex.model.VideoModel;
import com.torvavex.com.torvavex.utils.PreferenceUtils;
import com.torvavex.com.torvavex.webservice.ApiInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AttachDashboard extends AppCompatActivity implements retrofit2.Callback<String> {
    RelativeLayout relativeLayout;
    ApiInterface apiInterface;
    ImageView imgvideo,imgstored,imgback,imageyoutube;
    ProgressDialog progressDialog;
    AppBarLayout appBarLayout;
    AttachmentGriedviewAdapter attachmentGriedviewAdapter;
    /**
     * Holds MyFile entries for images and YouTube videos in response order; uploaded video entries
     * are not added here.
     */
    ArrayList<Object> fileObjectArrayList=new ArrayList<>();
    /**
     * Each URL list pairs with its file-id list: index i in both comes from the same JSON element.
     */
    ArrayList<String> videoArrayList=new ArrayList<>();
    ArrayList<String> imageArrayList=new ArrayList<>();
    /**
     * Holds YouTube thumbnails, not file URLs, while the matching MyFile keeps file_url.
     */
    ArrayList<String> youtubeArrayList=new ArrayList<>();
    ArrayList<String> youtubefileIdArrayList=new ArrayList<>();
    ArrayList<String> imagefileIdArrayList=new ArrayList<>();
    ArrayList<String> videofileIdArrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        // Shown before the layout is set so it covers the wait for the library request; both
        // callbacks hide it.
        progressDialog.show();
        setContentView(R.layout.activity_attach_dashboard);
        relativeLayout=findViewById(R.id.video);
        imgvideo=findViewById(R.id.imgvideo);
        imgstored=findViewById(R.id.imgstored);
        imgback=findViewById(R.id.imagback);
        imageyoutube=findViewById(R.id.imageyoutube);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachDashboard.this.finish();
            }
        });
        imageyoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(AttachDashboard.this,MyliberyYutubeVideo.class);
                i.putExtra("type","youtubevideo");
                i.putExtra("list",youtubeArrayList);
                i.putExtra("youtubefileid",youtubefileIdArrayList);
                startActivity(i);

            }
        });
        imgstored.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(AttachDashboard.this,MyLiberoryImages.class);
                // The "type" extra here is the int view id R.id.video, not a string.
                i.putExtra("type", R.id.video);

                i.putExtra("list",imageArrayList);

                i.putExtra("imgfileid",imagefileIdArrayList);
                startActivity(i);

            }
        });


        imgvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(AttachDashboard.this,MyliberoryVideo.class);
                i.putExtra("type", R.id.video);
                i.putExtra("list",videoArrayList);
                i.putExtra("videofileid",videofileIdArrayList);

                startActivity(i);

            }
        });

        // initialize must run before getData, because getData uses apiInterface.
        initialize();
        getData();

        // Opens the same video screen as imgvideo, but with the extra key "type4" and without the
        // file-id list.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(AttachDashboard.this,MyliberoryVideo.class);
                i.putExtra("list",videoArrayList);
                i.putExtra("type4","video");
                startActivity(i);
            }
        });
    }

    private void initialize(){
        appBarLayout=findViewById(R.id.appbar);
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service-host.example/api/app/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
    }
  private void getData(){
      try{
          // Exceptions thrown while building or enqueuing the call are caught and toasted; errors
          // from the request itself arrive in onResponse or onFailure.
          Call<String> libraryApiCall=apiInterface.getMyLibrary(prepareJsonObject());
          libraryApiCall.enqueue(AttachDashboard.this);
      }catch (Exception ex){
          ex.printStackTrace();
          Toast.makeText(this, ""+ex.toString(), Toast.LENGTH_SHORT).show();
      }

  }
    /**
     * Builds the request body from a Token holding the stored user id, serialised by Gson and
     * logged under the tag "myresponse".
     */
    private String prepareJsonObject(){
        Token  token=new Token();
        token.setToken(PreferenceUtils.getUserId(this));
        Gson gson=new Gson();
        String json=gson.toJson(token);
        Log.d("myresponse",json);
        return json;

    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.hide();
        try{
        // A null body becomes "null", which fails to parse and reaches the catch below.
        JSONObject obj=new JSONObject(String.valueOf(response.body()));
            if(obj.getBoolean("success")){
                // Expects a "library" object with the arrays image, video and youtube_video, read
                // in that order. If one is missing, JSONException stops parsing, and entries
                // already added stay in the lists; for example, with no "video" array the images
                // are filled but the YouTube lists stay empty.
                JSONArray jsonArray=obj.getJSONObject("library").getJSONArray("image");
                // i <= length-1 is the same bound as i < length, so an empty array runs zero
                // times.
                for(int i=0; i<=jsonArray.length()-1; i++){
                    MyFile myFile=new MyFile();
                    myFile.setFileid(jsonArray.getJSONObject(i).getString("file_id"));
                    myFile.setFiletype("image");
                    myFile.setFileurl(jsonArray.getJSONObject(i).getString("file_url"));
                    fileObjectArrayList.add(myFile);
                    imageArrayList.add(jsonArray.getJSONObject(i).getString("file_url"));
                    imagefileIdArrayList.add(jsonArray.getJSONObject(i).getString("file_id"));
                }

                JSONArray jsonArrayvideo=obj.getJSONObject("library").getJSONArray("video");
                if(jsonArrayvideo.length()>0){
                    for(int i=0; i<=jsonArrayvideo.length()-1; i++){
                          VideoModel videoModel=new VideoModel();
                         videoModel.setFile_id(jsonArrayvideo.getJSONObject(i).getString("file_id"));
                        videoModel.setFile_url(jsonArrayvideo.getJSONObject(i).getString("file_url"));
                          videoArrayList.add(jsonArrayvideo.getJSONObject(i).getString("file_url"));
                          videofileIdArrayList.add(jsonArrayvideo.getJSONObject(i).getString("file_id"));
                    }
                }
                JSONArray jsonArrayyoutubevideo=obj.getJSONObject("library").getJSONArray("youtube_video");

                if(jsonArrayyoutubevideo.length()>0){
                    for(int i=0; i<=jsonArrayyoutubevideo.length()-1; i++){
                        MyFile myFile=new MyFile();
                        myFile.setFileid(jsonArrayyoutubevideo.getJSONObject(i).getString("file_id"));
                        myFile.setFiletype("youtube_video");
                        myFile.setFileurl(jsonArrayyoutubevideo.getJSONObject(i).getString("file_url"));
                        fileObjectArrayList.add(myFile);
                        youtubeArrayList.add(jsonArrayyoutubevideo.getJSONObject(i).getString("thumbnail"));
                        youtubefileIdArrayList.add(jsonArrayyoutubevideo.getJSONObject(i).getString("file_id"));

                    }
                }


            }

        }catch (JSONException e){
            // Parse failures toast the HTTP status code, for example "error 500".
            Toast.makeText(this, "error "+response.code(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Transport failures hide the dialog and leave every list empty.
        progressDialog.hide();
        Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
    }
}
