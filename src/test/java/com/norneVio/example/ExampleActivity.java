/*
 * Shows how a game Activity wires in both managers: it starts them, registers the facebook and
 * vungle ad sources once the ad manager is initialised, and passes resume, pause and destroy to
 * each. Managers hear of resume after the framework's own step, and of pause and destroy before
 * it.
 */
package com.norneVio.example;

import android.app.Activity;
import android.os.Bundle;

import com.melleTo.DataTJManager;
import com.norneVio.ADManager;
import com.norneVio.ADSourceParam;

/**
 * A game's part: starts both managers, loads the ad sources it uses, hands them its lifecycle.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataTJManager.getInstance().init(this);
        DataTJManager.getInstance().onCreate(this);
        ADManager.getInstance().init(this);
        // Each source pairs an agent name with its app id, and ad requests then name these agents.
        ADManager.getInstance().loadAdSource(new ADSourceParam("facebook", "YourFacebookAppId", ""));
        ADManager.getInstance().loadAdSource(new ADSourceParam("vungle", "example-vungle-app-id", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataTJManager.getInstance().onResume(this);
        ADManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        DataTJManager.getInstance().onPause(this);
        ADManager.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DataTJManager.getInstance().onDestroy(this);
        ADManager.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
