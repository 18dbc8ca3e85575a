/*
 * Subclass generated for the @EService annotation, whose nested builder creates intents that start
 * this service.
 */
package me.pushapp.edises.utils;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class NotificationService_ extends NotificationService {

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_
      extends ServiceIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, NotificationService_.class);
    }
  }
}
