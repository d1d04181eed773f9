// Stand-in for the afinal library's FinalActivity, which no registry serves in a form that fits:
// the app needs it on top of the support library's FragmentActivity.
package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;

public abstract class FinalActivity extends FragmentActivity {
}
