/*
 * Untitled dialog that promotes one of four other apps. The type passed in picks which section of
 * the layout is visible and which store listing the download button opens. Both the close and
 * download buttons dismiss the dialog and also finish the activity that opened it.
 */
package orc.scan.scaninfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

public class ShowMoreDialog extends Dialog {
    private final View otherSection;
    private Activity activity;
    private final View defaultSection;
    private final View scrollerSection;
    private final View flashSection;

    public ShowMoreDialog(Activity activity, final int type) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_more);
        otherSection = findViewById(R.id.app2);
        defaultSection = findViewById(R.id.app1);
        scrollerSection = findViewById(R.id.app3);
        flashSection = findViewById(R.id.app4);
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMoreDialog.this.dismiss();
                ShowMoreDialog.this.activity.finish();
            }
        });
        // Type 5 shows only the app3 section, 6 only app4, any other nonzero value only app2, and
        // 0 only app1. The link chosen in the download listener follows the same four cases.
        if (type == 5) {
            scrollerSection.setVisibility(View.VISIBLE);
            defaultSection.setVisibility(View.GONE);
            otherSection.setVisibility(View.GONE);
            flashSection.setVisibility(View.GONE);
        } else if (type == 6) {
            scrollerSection.setVisibility(View.GONE);
            defaultSection.setVisibility(View.GONE);
            otherSection.setVisibility(View.GONE);
            flashSection.setVisibility(View.VISIBLE);
        } else if (type != 0) {
            scrollerSection.setVisibility(View.GONE);
            defaultSection.setVisibility(View.GONE);
            flashSection.setVisibility(View.GONE);
            otherSection.setVisibility(View.VISIBLE);
        } else {
            scrollerSection.setVisibility(View.GONE);
            defaultSection.setVisibility(View.VISIBLE);
            otherSection.setVisibility(View.GONE);
            flashSection.setVisibility(View.GONE);
        }
        findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default id is the one for type 0. The branches mirror the visibility choice
                // above, so a new type has to be added in both places.
                String link = "com.example.textonphoto";
                if (type == 5) {
                    link = "com.example.leddisplay";
                } else if (type == 6) {
                    link = "com.example.alertflash";
                } else if (type != 0) {
                    link = "com.example.timertodo";
                }
                try {
                    // The market: URI is tried first; when no activity can handle it, the
                    // ActivityNotFoundException leads to the same listing opened as a web page
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShowMoreDialog.this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ShowMoreDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
                }
                // Runs whether or not the web fallback was used.
                ShowMoreDialog.this.dismiss();
                ShowMoreDialog.this.activity.finish();
            }
        });
    }
}
