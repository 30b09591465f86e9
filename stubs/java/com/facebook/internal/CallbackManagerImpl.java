// Stand-in for the Facebook SDK's CallbackManagerImpl. The stand-in LoginManager answers its
// callback directly, so no activity result is ever the SDK's.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
