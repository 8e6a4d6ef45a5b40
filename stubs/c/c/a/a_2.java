/*
 * Working replacement for an outside permission requester (obfuscated names as called): when
 * every permission is granted it calls b(); otherwise it asks the activity for them and calls c().
 */
package c.c.a;

import android.app.Activity;
import android.content.pm.PackageManager;

public class a_2 {
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;

    public interface a_3 {
        void a(String[] grantedPermission);

        void b();

        void c();

        void d();
    }

    public a_2(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void g(a_3 callback) {
        for (String permission : this.permissions) {
            if (this.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.activity.requestPermissions(this.permissions, this.requestCode);
                callback.c();
                return;
            }
        }
        callback.b();
    }
}
