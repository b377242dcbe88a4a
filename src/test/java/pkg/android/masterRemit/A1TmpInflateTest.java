package pkg.android.masterRemit;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A1TmpInflateTest {
    @Test
    public void inflateAll() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StringBuilder bad = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            try {
                LayoutInflater.from(a).inflate(f.getInt(null), new FrameLayout(a), false);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.append(f.getName()).append(": ").append(t).append(" / ").append(c).append('\n');
            }
        }
        System.out.println("A1 INFLATE FAILURES:\n" + bad);
        android.app.AlertDialog d1 = new android.app.AlertDialog.Builder(a, R.style.AlertDialogStyle).setTitle("T").setMessage("M").setPositiveButton(android.R.string.ok, null).show();
        androidx.appcompat.app.AlertDialog d2 = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.AlertDialogStyle).setMessage("M2").setPositiveButton(android.R.string.yes, null).show();
        System.out.println("A1 dialogs " + d1.isShowing() + " " + d2.isShowing() + " " + ((android.widget.TextView) d2.findViewById(android.R.id.message)).getText()
            + " btncolor=" + Integer.toHexString(d2.getButton(-1).getCurrentTextColor()) + " fw=" + Integer.toHexString(d1.getButton(-1).getCurrentTextColor()) + " cls=" + d2.getButton(-1).getClass().getName() + " " + d1.getButton(-1).getClass().getName() + " msg=" + Integer.toHexString(((android.widget.TextView) d2.findViewById(android.R.id.message)).getCurrentTextColor()) + " tv=" + Integer.toHexString(new android.widget.TextView(new android.view.ContextThemeWrapper(a, R.style.AlertDialogStyle)).getCurrentTextColor()));
        android.app.AlertDialog d3 = new android.app.AlertDialog.Builder(a, android.R.style.Theme_Material_Light_Dialog_Alert).setTitle("Upload Photo").setItems(new CharSequence[]{"Take Photo", "x"}, null).show();
        android.app.Dialog d4 = new android.app.Dialog(a, android.R.style.Theme_Holo_Dialog);
        d4.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        d4.show();
        d4.setContentView(R.layout.new_dialog_date);
        System.out.println("A1 d3d4 " + d3.isShowing() + " " + d4.findViewById(R.id.txt_sumbit).getClass().getName() + " " + Integer.toHexString(((android.widget.TextView) d4.findViewById(R.id.txt_sumbit)).getCurrentTextColor()));
        System.out.println("A1 targetSdk=" + a.getApplicationInfo().targetSdkVersion);
    }
}
