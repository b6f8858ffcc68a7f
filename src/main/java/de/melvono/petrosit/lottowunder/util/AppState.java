/*
 * Holds process-wide mutable session state in one lazily created shared instance: the current
 * user, the BoosterCredits settings, the locale used by DateUtils' formatters, a star flag and two
 * redemption counters. Callers reach it through getInstance() and read or replace each value with
 * plain getters and setters.
 */
package de.melvono.petrosit.lottowunder.util;

import de.melvono.petrosit.lottowunder.model.BoosterCredits;
import de.melvono.petrosit.lottowunder.model.User;

import java.util.Locale;

public class AppState {

    private static AppState instance;

    /**
     * Both counters start at zero for each process and only grow through their increment methods;
     * no setter resets them.
     */
    private int ticketRedemptionCount = 0;
    private int scratchcardRedemptionCount = 0;
    private boolean starActivated;
    /**
     * Stays null until setLocale is called, and DateUtils passes it to SimpleDateFormat, which
     * rejects a null locale, so it must be set before any date is parsed or formatted.
     */
    private Locale locale;

    private BoosterCredits settings;
    private User account;

    public static AppState getInstance() {
        // The second null check inside the lock keeps two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public void setSettings(BoosterCredits settings) {
        this.settings = settings;
    }

    public void setAccount(User account) {
        this.account = account;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }


    public void setStarActivated(boolean starActivated) {
        this.starActivated = starActivated;
    }

    public User getAccount() {
        return account;
    }

    public BoosterCredits getSettings() {
        return settings;
    }

    public void incrementTicketRedemptionCount() {
        this.ticketRedemptionCount++;
    }

    public int getTicketRedemptionCount() {
        return ticketRedemptionCount;
    }

    public int getScratchcardRedemptionCount() {
        return scratchcardRedemptionCount;
    }

    public void incrementScratchcardRedemptionCount() {
        this.scratchcardRedemptionCount++;
    }


    public boolean isStarActivated() {
        return starActivated;
    }

    public Locale getLocale() {
        return locale;
    }
}
