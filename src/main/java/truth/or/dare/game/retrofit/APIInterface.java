/*
 * Declares the feedback call for Retrofit. It posts subject, name, email and message as form
 * fields to contact-us and returns a Call that yields a FeedbackResponse.
 */
package truth.or.dare.game.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import truth.or.dare.game.model.FeedbackResponse;

public interface APIInterface {


    /**
     * Form-encoded POST.
     */
    @FormUrlEncoded
    @POST("contact-us")
    Call<FeedbackResponse> callFeedbackAPI(
            @Field("subject") String subject,
            @Field("name") String name,
            @Field("email") String email,
            @Field("message") String message);
}
