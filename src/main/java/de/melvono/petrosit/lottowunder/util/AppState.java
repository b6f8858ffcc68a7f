package de.melvono.petrosit.lottowunder.util;

import de.melvono.petrosit.lottowunder.model.BoosterCredits;
import de.melvono.petrosit.lottowunder.model.User;

import java.util.Locale;

/**
 * Process-wide holder for account, settings, locale and two counters. Locale stays null until
 * setLocale runs, and DateUtils needs it.
 */
public class AppState {

    private static AppState instance;

    private int firstCount = 0;
    private int secondCount = 0;
    private boolean active;
    private Locale locale;

    private BoosterCredits settings;
    private User account;

    /**
     * Created lazily on first use. The second null check inside the lock stops two threads from
     * each creating an instance.
     */
    public static AppState getInstance() {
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


    public void setActive(boolean active) {
        this.active = active;
    }

    public User getAccount() {
        return account;
    }

    public BoosterCredits getSettings() {
        return settings;
    }

    /**
     * Counters start at zero and this class only ever increments them.
     */
    public void incrementFirstCount() {
        this.firstCount++;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public void incrementSecondCount() {
        this.secondCount++;
    }


    public boolean isActive() {
        return active;
    }

    public Locale getLocale() {
        return locale;
    }
}
