/*
 * Keeps the running application in a static field for getInstance; setForTesting swaps it.
 */
package me.pushapp.edises;

public final class ApplicationConfig_
    extends ApplicationConfig
{

    private static ApplicationConfig INSTANCE_;

    public static ApplicationConfig getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(ApplicationConfig application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set first, so getInstance works during super.onCreate.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
