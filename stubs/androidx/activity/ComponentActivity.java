// Stand-in for AndroidX ComponentActivity on android.app.Activity: lifecycle state, activity-result launchers, back dispatcher.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentActivity extends Activity implements androidx.lifecycle.w_2 {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public final ArrayList<d.c_2> launchers = new ArrayList<>();
    public z_2 backDispatcher;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** Registers a launcher; may be called from field initialisers, before onCreate. */
    public final d.c_2 registerForActivityResult(androidx.fragment.app.f0_2 contract, d.b_2 callback) {
        // Request codes here are 0x7A00 plus the launcher's index, so the first is 0x7A00 and the
        // next 0x7A01, and registering after STARTED is not refused, unlike AndroidX, which
        // throws.
        d.c_2 launcher = new d.c_2(this, contract, callback, 0x7A00 + launchers.size());
        launchers.add(launcher);
        return launcher;
    }

    public final z_2 getOnBackPressedDispatcher() {
        if (backDispatcher == null) backDispatcher = new z_2(super::onBackPressed);
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().c();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (d.c_2 launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.a(launcher.contract.parseResult(resultCode, data, null));
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (d.c_2 launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.a(launcher.contract.parseResult(0, null, grantResults));
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }
}
