/*
 * Fetches the user's profile and shows the plan status, number of people and total bill, then
 * hands the bill to a payment screen. onCreate wires the back and upgrade buttons, builds the
 * Retrofit client and calls setup(). The setup() callback fills the title, person count and total
 * from my_profile.data. The upgrade button passes totalbill4 and totalamt to PaypalActivity; both
 * stay 0 until the response arrives. onResume hides the upgrade button and sets the paid title
 * whenever a bill preference is stored.
 */
package com.torvavex.com.torvavex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvavex.com.torvavex.model.Token;
import com.torvavex.com.torvavex.utils.PreferenceUtils;
import com.torvavex.com.torvavex.webservice.ApiInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BillingActivity extends AppCompatActivity {

    Button btnupgrade;
    ImageView imgbackbutton;
    String titleheading,planExpire;
    TextView title,totalbill,totalperson;
    /**
     * totalbill4 and totalamt both hold total_people × ninja_plan_cost; for example, 4 people at
     * cost 5 gives 20.
     */
    int totalpeople,plancost,totalbill4,totalamt;
    ApiInterface apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        title=(TextView) findViewById(R.id.textView11);
        totalbill=(TextView) findViewById(R.id.totalbill);
        totalperson=(TextView)findViewById(R.id.totalperson);

        imgbackbutton=(ImageView)findViewById(R.id.imagback);
        imgbackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingActivity.this.finish();

            }
        });

        btnupgrade=(Button) findViewById(R.id.save);
        btnupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(BillingActivity.this,PaypalActivity.class);
                i.putExtra("tb",totalbill4);
                i.putExtra("totalamt",totalamt);

                startActivity(i);
                // Finishing here removes billing from the back stack, so leaving the payment
                // screen does not return to it.
                BillingActivity.this.finish();
            }
        });


        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Same converter order as elsewhere: scalars first for String bodies, then lenient Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://service-host.example/api/app/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        apiInterface=retrofit.create(ApiInterface.class);
        setup();


    }
    /**
     * Request body: a Token carrying the stored user id, as JSON.
     */
    private String prepPareJsonobject4(){
        Token token=new Token();
        token.setToken(PreferenceUtils.getUserId(this));
        Gson gson=new Gson();
        String json=gson.toJson(token);
        return json;
    }
    private void setup(){
        Call<String> userProfileCall=apiInterface.getMyProfile(prepPareJsonobject4());
        userProfileCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    // A null body throws NullPointerException here. The catch-all below only
                    // prints it, so the screen keeps its layout text and the totals stay 0.
                    JSONObject jsonObject=new JSONObject(response.body().toString());

                    if(jsonObject.getBoolean("success")){
                        // The plan value picks the title: "free_trail", "paid", or any other
                        // value, which shows the expired text.
                        String ninjaplan=jsonObject.getJSONObject("my_profile").getJSONObject("data").getString("ninja_plan");
                        if(ninjaplan.equals("free_trail")){
                            // On "free_trail", an empty bill preference shows the trial heading; a
                            // stored one shows the paid heading and hides the upgrade button.
                            if(TextUtils.isEmpty(PreferenceUtils.getPreferenceBill(BillingActivity.this))){
                                titleheading="Your free trial membership account will expire on";
                                title.setText(titleheading);
                            }else{
                                titleheading="Your Paid Membership Plan Expire on";
                                title.setText(titleheading+planExpire);
                                title.setText(titleheading);
                                planExpire=jsonObject.getJSONObject("my_profile").getJSONObject("data").getString("ninja_plan_exp_date");
                                btnupgrade.setVisibility(View.INVISIBLE);

                            }


                        }else if(ninjaplan.equals("paid")){
                            titleheading="Your Paid Membership Plan Expire on";
                            planExpire=jsonObject.getJSONObject("my_profile").getJSONObject("data").getString("ninja_plan_exp_date");
                            title.setText(titleheading+planExpire);
                        }else{
                            titleheading="Your free trial membership account expired ";
                            title.setText(titleheading);
                        }
                    // Read for every successful response whatever the plan. getInt throws when a
                    // key is missing, and the catch then leaves the earlier values. For example,
                    // total_people 3 and ninja_plan_cost 10 show "Total Person:3" and "$30".
                    totalpeople=jsonObject.getJSONObject("my_profile").getJSONObject("data").getInt("total_people");

                        totalperson.setText("Total Person:"+totalpeople);
                      plancost=jsonObject.getJSONObject("my_profile").getJSONObject("data").getInt("ninja_plan_cost");
                      totalbill4=totalpeople*plancost;
                        totalamt=totalpeople*plancost;
                        totalbill.setText("$"+totalbill4);
                        Toast.makeText(BillingActivity.this,""+ninjaplan,Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return, usually before the profile response
        // arrives. A later callback for a "paid" or unknown plan replaces this title. No path here
        // makes the upgrade button visible again.
        if(!TextUtils.isEmpty(PreferenceUtils.getPreferenceBill(this))){
            titleheading="Your Paid Membership Plan Expire on";
            title.setText(titleheading);
            btnupgrade.setVisibility(View.INVISIBLE);


        }
    }
}
