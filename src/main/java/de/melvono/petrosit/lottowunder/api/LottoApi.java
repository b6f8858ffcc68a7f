/*
 * Declares the server endpoints as a Retrofit interface whose methods return RxJava 1 Observables.
 * Paths are resolved against the base URL of the Retrofit instance that implements the interface.
 * Methods marked FormUrlEncoded send their @Field arguments as an
 * application/x-www-form-urlencoded body, while @Query arguments are appended to the URL. Four
 * methods share the userProfile POST path and differ only in which form fields they send. Another
 * method reads that same path with GET.
 */
package de.melvono.petrosit.lottowunder.api;

import com.google.gson.JsonObject;

import de.melvono.petrosit.lottowunder.model.AuthToken;
import de.melvono.petrosit.lottowunder.model.BoosterCredits;
import de.melvono.petrosit.lottowunder.model.BoosterLimit;
import de.melvono.petrosit.lottowunder.model.Comment;
import de.melvono.petrosit.lottowunder.model.DrawResult;
import de.melvono.petrosit.lottowunder.model.Price;
import de.melvono.petrosit.lottowunder.model.ScratchCard;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.model.UserProfile;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import java.util.List;

/**
 * This contract shows all the endpoints that are available via REST.
 */
public interface LottoApi {
    /**
     * Retrofit leaves out a form field whose value is null, so a null country is simply absent
     * from the request.
     */
    @FormUrlEncoded
    @POST( "register" )
    Observable<User> register( @Field( "email" ) String email,
                                @Field( "password" ) String password,
                                @Field( "country" ) String country );

    /**
     * This call combines a form body with a URL query, so the request goes to auth?rest=true or
     * auth?rest=false, and the credentials travel in the body.
     */
    @FormUrlEncoded
    @POST( "auth" )
    Observable<AuthToken> login( @Field( "email" ) String username,
                                  @Field( "password" ) String password,
                                  @Query( "rest" ) boolean rest );

    /**
     * The eight arguments map by position to form fields, and some Java names differ from the
     * field names: birthDate is sent as birthdate and avatarUrl as avatar_url.
     */
    @FormUrlEncoded
    @POST( "authSocial" )
    Observable<AuthToken> authSocial( @Field( "id" ) String id,
                                       @Field( "type" ) String type,
                                       @Field( "forename" ) String forename,
                                       @Field( "surname" ) String surname,
                                       @Field( "birthdate" ) String birthDate,
                                       @Field( "token" ) String token,
                                       @Field( "avatar_url" ) String avatarUrl,
                                       @Field( "email" ) String email );

    /**
     * This variant of the shared profile path sends password and no avatar field.
     */
    @FormUrlEncoded
    @POST( "userProfile" )
    Observable<User> updateProfileWithPassword( @Field( "nickname" ) String nickname,
                                                 @Field( "forename" ) String forename,
                                                 @Field( "surname" ) String surname,
                                                 @Field( "birthdate" ) String birthday,
                                                 @Field( "password" ) String password );

    /**
     * This variant sends the same five fields as the password variant plus avatar_b64.
     */
    @FormUrlEncoded
    @POST( "userProfile" )
    Observable<User> updateProfileWithAvatar( @Field( "nickname" ) String nickname,
                                               @Field( "forename" ) String forename,
                                               @Field( "surname" ) String surname,
                                               @Field( "birthdate" ) String birthday,
                                               @Field( "password" ) String password,
                                               @Field( "avatar_b64" ) String avatarBase64 );

    /**
     * This variant sends email, avatar_b64 and country in place of password.
     */
    @FormUrlEncoded
    @POST( "userProfile" )
    Observable<User> updateProfileByEmail( @Field( "nickname" ) String nickname,
                                            @Field( "forename" ) String forename,
                                            @Field( "surname" ) String surname,
                                            @Field( "birthdate" ) String birthday,
                                            @Field( "email" ) String email,
                                            @Field( "avatar_b64" ) String avatarBase64,
                                            @Field( "country" ) String country );


    /**
     * This variant has the same fields as updateProfileByEmail but without avatar_b64.
     */
    @FormUrlEncoded
    @POST( "userProfile" )
    Observable<User> updateProfileDetails( @Field( "nickname" ) String nickname,
                                            @Field( "forename" ) String forename,
                                            @Field( "surname" ) String surname,
                                            @Field( "birthdate" ) String birthday,
                                            @Field( "email" ) String email,
                                            @Field( "country" ) String country );

    @GET( "userProfile" )
    Observable<User> getUserProfile();

    /**
     * The numbers go as one pre-joined string. The int and boolean are written in their string
     * forms, for example "7" and "true".
     */
    @FormUrlEncoded
    @POST( "postTicket" )
    Observable<Void> postTicket( @Field( "numbers" ) String numbers,
                                  @Field( "special_number" ) int specialNumber,
                                  @Field( "booster" ) boolean booster );

    /**
     * The type argument becomes the type query parameter, for example prices?type=x for a type of
     * "x".
     */
    @GET( "prices" )
    Observable<List<Price>> getPrices( @Query( "type" ) String type );

    /**
     * Return all tickets.
     *
     * @return Tickets as json
     */
    @GET( "tickets" )
    Observable<JsonObject> getTickets();

    /**
     * The ticket id is a long sent as ticket_id. The scratch-card redeem below uses an int field
     * named id instead.
     */
    @FormUrlEncoded
    @POST( "postRedeem" )
    Observable<Void> redeemTicket( @Field( "ticket_id" ) long ticketId );

    @FormUrlEncoded
    @POST( "postRedeemScratchcard" )
    Observable<Void> redeemScratchcard(@Field( "id" ) int id);

    @FormUrlEncoded
    @POST( "replayTicket" )
    Observable<Void> replayTicket( @Field( "ticket_id" ) long ticketId );

    /**
     * The response body is delivered as a String, so the configured converter has to be able to
     * produce one.
     */
    @FormUrlEncoded
    @POST( "buybooster" )
    Observable<String> buyBooster( @Field( "amount" ) int amount );

    @FormUrlEncoded
    @POST( "postChat" )
    Observable<Object> postChat( @Field( "msg" ) String msg );

    @GET( "chats" )
    Observable<List<Comment>> getChats();

    @GET( "nextDraw" )
    Observable<DrawResult> getNextDraw();

    @GET( "lastDraw" )
    Observable<DrawResult> getLastDraw();

    /**
     * Monthly and yearly rankings share the rankings path. Only the query parameter, month or
     * year, selects the period.
     */
    @GET( "rankings" )
    Observable<List<UserProfile>> getMonthlyRankings( @Query( "month" ) int month );

    @GET( "rankings" )
    Observable<List<UserProfile>> getYearlyRankings( @Query( "year" ) int year );

    @GET( "countries" )
    Observable<List<String>> getCountries();

    @GET( "configuration" )
    Observable<BoosterCredits> getConfiguration();

    @GET( "checkBonuses" )
    Observable<List<String>> checkBonuses();

    @GET( "scratchcards" )
    Observable<List<ScratchCard>> getScratchcards();

    /**
     * This is a POST with no parameters and no FormUrlEncoded marker, so no form fields are sent.
     */
    @POST( "activateStar" )
    Observable<BoosterLimit> activateStar();

}
