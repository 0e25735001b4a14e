package daldenex.poolmonitor.service;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class playRingtone {

    public static void playRingtoneById( Context context, int ringtoneindex )
    {
        Uri notification_sound;
        Ringtone r;

        // A zero or negative index means no sound.
        if (ringtoneindex <= 0)    return;

        try {
            // Indexes 1 to 4 each pick their own resource; 5 and every higher index fall to the
            // default branch and share the fifth.
            switch (ringtoneindex) {
                case 1:
                    // Builds an android.resource URI from the package name and a fixed numeric
                    // path.
                    notification_sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
                    break;
                // Plays one of five fixed sound resources in the app package, chosen by index,
                // through RingtoneManager. Failures are caught and printed, never thrown.
                case 2:
                    notification_sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689473");
                    break;
                case 3:
                    notification_sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689474");
                    break;
                case 4:
                    notification_sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689475");
                    break;
                default:
                    notification_sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689476");
                    break;
            }
            // Any exception from looking up or playing the sound is caught below, so the caller is
            // never interrupted by it.
            r = RingtoneManager.getRingtone(context, notification_sound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
