/*
 * Wraps each LottoApi call so the request runs on RxJava's io scheduler and its result reaches
 * subscribers on the Android main thread. Every Observable returned here can therefore be
 * subscribed from UI code directly. Most methods pass their arguments straight through. A few
 * choose an endpoint or derive parameters: the two profile updates pick a variant by whether the
 * user's password hash is null, ticket posting flattens a list through LottoUtils, and rankings
 * derive the current month or year.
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
import de.melvono.petrosit.lottowunder.model.SocialUser;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.model.UserProfile;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This repository interacts with the LottoApi.
 */
public class LottoRepository {

    /**
     * This is the class's only state. It is set once in the constructor and used by every method.
     */
    private LottoApi api;

    public LottoRepository( LottoApi api ) {
        this.api = api;
    }

    public Observable<JsonObject> getTickets() {
        // subscribeOn moves the blocking network call off the subscribing thread. observeOn hands
        // emissions back to the main thread. Dropping the first would block the caller, and
        // dropping the second would deliver results on an io thread.
        return api.getTickets()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<String> buyBooster( int amount ) {
        return api.buyBooster( amount )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<Void> redeemTicket( long ticketId ) {
        return api.redeemTicket( ticketId )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<User> updateProfile( User user ) {

        // A null password hash selects the variant without an avatar. Otherwise, the value
        // returned by getPasswordHash() is what goes into the avatar_b64 field.
        return (user.getPasswordHash() == null
                ? api.updateProfileWithPassword(
                user.getNickname(),
                user.getForename(),
                user.getSurname(),
                user.getBirthdate(),
                user.getPassword()
        )
                : api.updateProfileWithAvatar(
                user.getNickname(),
                user.getForename(),
                user.getSurname(),
                user.getBirthdate(),
                user.getPassword(),
                user.getPasswordHash()
        ))
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<AuthToken> authSocial( SocialUser user ) {
        // All arguments are Strings passed by position, so reordering these getters would send
        // values under the wrong field names without any compile error.
        return api.authSocial(
                user.getSocialId(),
                user.getSocialType(),
                user.getForename(),
                user.getSurname(),
                user.getBirthday(),
                user.getToken(),
                user.getAvatarUrl(),
                user.getEmail()
        )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<List<Price>> getPrices( String type ) {
        return api.getPrices( type )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<AuthToken> login( String username, String password ) {
        // The rest query flag is always true for logins made through the repository.
        return api.login( username, password, true )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<User> register( String email, String password, String country ) {
        return api.register( email, password, country )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<Void> postTicketNumbers( List<TicketWinning> winningList,
                                        boolean isBoosted ) {

        // Java evaluates arguments left to right, so joinNumbers receives winningList before
        // removeLastNumber is called. That order matters if removeLastNumber changes the list. The
        // int that removeLastNumber returns becomes special_number.
        return api.postTicket(
                LottoUtils.joinNumbers( winningList ),
                LottoUtils.removeLastNumber( winningList ),
                isBoosted
        )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<User> getUserProfile() {
        return api.getUserProfile()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<Void> redeemScratchcard(int id) {
        return api.redeemScratchcard( id )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<Void> replayTicket(long ticketId) {
        return api.replayTicket( ticketId )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<User> updateProfileDetails( User user ) {
        // A null password hash selects the plain details update. Otherwise, updateProfileByEmail
        // is called, and the hash value fills its avatar_b64 argument.
        return (user.getPasswordHash() == null
                ? api.updateProfileDetails(
                user.getNickname(),
                user.getForename(),
                user.getSurname(),
                user.getBirthdate(),
                user.getEmail(),
                user.getCountry()
                )
                : api.updateProfileByEmail(
                user.getNickname(),
                user.getForename(),
                user.getSurname(),
                user.getBirthdate(),
                user.getEmail(),
                user.getPasswordHash(),
                user.getCountry()
        ))
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<List<UserProfile>> getRankings(String type) {
        Calendar calendar = Calendar.getInstance();
        Observable<List<UserProfile>> result;
        // An unknown type throws IllegalArgumentException right away, before any Observable
        // exists. A null type throws NullPointerException from the string switch.
        switch (type) {
            case "rank_list_monthly":
                // Calendar.MONTH is zero-based, so one is added. For example, in March the field
                // is 2 and the request sends month=3. Both month and year come from the device's
                // default calendar and time zone.
                final int month = calendar.get(Calendar.MONTH);
                result = api.getMonthlyRankings(1 + month);
                break;
            case "rank_list_yearly":
                final int year = calendar.get(Calendar.YEAR);
                result = api.getYearlyRankings(year);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type for ranking list");
        }

        // Scheduling is applied once after the switch so that both ranking branches share it.
        return result.subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<DrawResult> getNextDraw() {
        return api.getNextDraw()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    /**
     * The chat message is posted unchanged, and the response arrives as a generic Object.
     */
    public Observable<Object> postChat(String msg) {
        return api.postChat( msg )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<DrawResult> getLastDraw() {

        return api.getLastDraw()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<List<String>> getCountries() {
        return api.getCountries()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<List<String>> checkBonuses() {
        return api.checkBonuses()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    /**
     * The configuration endpoint is read here as BoosterCredits.
     */
    public Observable<BoosterCredits> getConfiguration() {
        return api.getConfiguration()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    public Observable<List<ScratchCard>> getScratchcards() {
        return api.getScratchcards()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    /**
     * activateStar sends no arguments, and its BoosterLimit result is delivered on the main thread
     * like every other call.
     */
    public Observable<BoosterLimit> activateStar() {
        return api.activateStar()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }

    /**
     * Chats are fetched as a list of Comment objects with the same scheduling as the other calls.
     */
    public Observable<List<Comment>> getChats() {
        return api.getChats()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
    }
}
