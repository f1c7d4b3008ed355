/*
 * Collects a contact's name, email and phone, checks them, and posts them as JSON to the remote
 * API. onCreate binds the views, builds the progress dialog and the Retrofit client through
 * initialize(), then wires the back and save buttons. Save runs a chain of checks that stops at
 * the first failure. When every check passes, it builds a ContactModel whose token is the stored
 * user id, serialises it with Gson and enqueues the call. The callback dismisses the dialog and
 * reports the server's "success" flag in a toast.
 */
package com.torvavex.com.torvavex;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvavex.com.torvavex.model.ContactModel;
import com.torvavex.com.torvavex.utils.PreferenceUtils;
import com.torvavex.com.torvavex.webservice.ApiInterface;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AddUsercontact extends AppCompatActivity {
    /**
     * Built by initialize(), which onCreate runs before the save listener exists, so a save click
     * always finds it set.
     */
    ApiInterface apiInterface;
    SQLiteDatabase db;
    /**
     * Reset to true at the start of each save click and set false by whichever check fails first.
     */
    boolean validate;
    ProgressDialog progressDialog;
    @BindView(R.id.btnsave)
    Button btnsave;
    @BindView(R.id.edtname)
    EditText editName;
    @BindView(R.id.edtemail)
    EditText editEmail;
    @BindView(R.id.edtphone)
    EditText editPhone;
    @BindView(R.id.imagback)
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_usercontact);
        ButterKnife.bind(this);
        // Shown just before the request is enqueued and dismissed in each callback path, including
        // the JSON error path.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initialize();


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setState(AddUsercontact.this,"contact");
                AddUsercontact.this.finish();
                // Comes after finish() so the slide-down exit animation replaces the default
                // transition.
                overridePendingTransition(R.anim.stay, R.anim.slide_down);

            }
        });
      btnsave.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // The checks run in this order: name present, email present, phone present, email
              // format, phone format. Only the first failing field gets an error; for example, an
              // empty name with a bad email shows only "Name Required".
              validate=true;
              if(TextUtils.isEmpty(editName.getText().toString())){
                  editName.setError("Name Required");
                  validate=false;
              }
              else if(TextUtils.isEmpty(editEmail.getText().toString())){
                  // Clears a name error left from an earlier click once the name has been filled
                  // in.
                  editName.setError(null);
                  editEmail.setError("email required");
                  validate=false;
              }
              else if(TextUtils.isEmpty(editPhone.getText().toString())){
                  editPhone.setError("phone number required");
                  validate=false;
              }  else if(!emailValidator(editEmail.getText().toString())){
                  validate=false;
                  editEmail.setError("invalid email");

              }else if(!isValidMobile(editPhone.getText().toString())){
                  if(validate){
                      editPhone.setError("please enter  valid number");
                      validate=false;
                  }

              }


              else{

                  validate=true;
              }

             // The request is sent only when none of the five checks failed.
             if(validate){


                ContactModel contactModel=new ContactModel();
                 contactModel.setEmail(editEmail.getText().toString());
                 contactModel.setName(editName.getText().toString());
                  contactModel.setToken(PreferenceUtils.getUserId(AddUsercontact.this));
                 contactModel.setPhone(editPhone.getText().toString());
                 progressDialog.show();
                 // The request body is the ContactModel turned into a JSON string by
                 // prepareJsonObject.
                 Call<String> addContactCall=apiInterface.addUserContact(prepareJsonObject(contactModel));



                 addContactCall.enqueue(new retrofit2.Callback<String>() {
                     @Override
                     public void onResponse(Call<String> call, Response<String> response) {
                         try{
                             // A null body becomes the text "null", which JSONObject refuses with
                             // JSONException, so that case goes to the catch block and toasts the
                             // HTTP code.
                             JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                            progressDialog.dismiss();
                             // getBoolean also throws JSONException when "success" is missing, so
                             // that case takes the same error path.
                             if(jsonObject.getBoolean("success")){
                                 Toast.makeText(AddUsercontact.this,"Contact Added",Toast.LENGTH_SHORT).show();
                             }else{
                                 Toast.makeText(AddUsercontact.this,"error"+jsonObject.toString(),Toast.LENGTH_SHORT).show();
                             }




                         }catch (JSONException e){
                              e.printStackTrace();
                              progressDialog.dismiss();
                              Toast.makeText(AddUsercontact.this,"error "+response.code(),Toast.LENGTH_SHORT).show();
                         }

                     }

                     @Override
                     public void onFailure(Call<String> call, Throwable t) {
                         progressDialog.dismiss();
                         Toast.makeText(AddUsercontact.this,"Network error",Toast.LENGTH_SHORT).show();

                     }
                 });

             }

          }
      });





    }

    /**
     * The scalars converter is registered first, so String bodies and responses go through as
     * plain text; the lenient Gson converter handles any other type.
     */
    private void initialize() {

        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service-host.example/api/app/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
    }

    /**
     * Opens or creates the "ninja" database and tries to create the contact table; once the table
     * exists the create throws, and the catch only prints it, so calling this again does not
     * crash.
     */
    private void initializeDatabase(){
        db=openOrCreateDatabase("ninja",MODE_WORLD_READABLE,null);
        try{
            db.execSQL("create  table contact (name varchar,email varchar,phone varchar)");
        } catch(Exception ex){
          ex.printStackTrace();
        }
    }

    /**
     * The phone must match Patterns.PHONE and be 6 to 13 characters long, counting separators. For
     * example, "12345" fails on length, while "+1234567890" (11 characters) passes.
     */
    private boolean isValidMobile(String phone)
    {
        boolean check=false;
        if(Patterns.PHONE.matcher(phone).matches())
        {
            if(phone.length() < 6 || phone.length() > 13)
            {

                check = false;
            }
            else
            {
                check = true;
            }
        }
        else
        {
            check=false;
        }
        return check;
    }



      private String prepareJsonObject(ContactModel contactModel){
          return new Gson().toJson(contactModel);

      }
    public boolean emailValidator(String email)
    {
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_PATTERN).matcher(email).matches();
    }


}
