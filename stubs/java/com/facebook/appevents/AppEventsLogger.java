/*
 * Stand-in for Facebook app events: the logger keeps each event and purchase in memory.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Each logged event as "name params", each purchase as "purchase amount currency". */
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(name + " " + params);
        }
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        synchronized (events) {
            events.add("purchase " + amount + " " + currency);
        }
    }
}
