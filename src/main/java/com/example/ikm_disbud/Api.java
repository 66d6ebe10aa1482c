/*
 * Declares the one Retrofit endpoint the sync uses: a form-encoded POST to insertdisbud.php, whose
 * reply Gson turns into a Value, with each parameter sent as a form field of the same name.
 */
package com.example.ikm_disbud;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    @FormUrlEncoded
    @POST("insertdisbud.php")
    Call<Value> insert(
            @Field("hari") String hari,
            @Field("tanggal") String tanggal,
            @Field("q1") String q1,
            @Field("q2") String q2,
            @Field("q3") String q3,
            @Field("q4") String q4,
            @Field("q5") String q5,
            @Field("q6") String q6,
            @Field("q7") String q7,
            @Field("q8") String q8,
            @Field("q9") String q9,
            @Field("q10") String q10,
            @Field("q11") String q11,
            @Field("q12") String q12,
            @Field("q13") String q13,
            @Field("q14") String q14
    );
}
