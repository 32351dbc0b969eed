/*
 * Launches the app with AppTestBase's launch(), then prints the class of the screen current()
 * returns, followed by its collected text.
 */
package com.lanvovel;

import org.junit.Test;

/**
 * The program's start here: the stand-in loyalty server and MainActivity_ under Robolectric, the
 * app's host. Prints the screen once the splash is over. Not a test: run it as the README says.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        launch();
        // Both current() and screen() read whatever is showing once launch() returns, so the
        // output reflects the first screen after the splash.
        System.out.println("Screen: " + current().getClass().getSimpleName() + "\n" + screen());
    }
}
