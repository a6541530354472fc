/*
 * Shows one event ticket as a QR code under the event title. The activity takes the event id and
 * title from its intent extras, then adds a fragment that builds the ticket string from the event
 * id and the current Parse user's object id, joined by "$". The fragment tries to encrypt that
 * string through KicketCrypto and draws the result as a square bitmap sized to three quarters of
 * the screen's shorter side. The fragment reads and writes the strings kept on its host, so it
 * works only inside ViewKicketActivity.
 */
package com.renrivan.kickon.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.BackActivity;
import com.renrivan.kickon.bl.KicketCrypto;
import com.renrivan.kickon.bl.QRCodeEncoder;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.parse.ParseUser;

public class ViewKicketActivity extends BackActivity {
    public String id_Event = "";
    public String title_Event = "";
    public String strEventQRCode = "";
    public String strEvenQRCOde_Encypto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_kicket);

        // Both extras are stored before the fragment is added, so they are set by the time the
        // fragment builds its view.
        Bundle bundle=this.getIntent().getExtras();
        id_Event = bundle.getString("id_Event");
        title_Event = bundle.getString("title_Event");

        // On recreation the fragment manager restores the fragment it already holds; adding again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * Fragment showing the event name and the QR code of the ticket.
     */
    public static class PlaceholderFragment extends BaseKickOnFragment {


        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            final  View rootView = inflater.inflate(R.layout.frament_viewkicket, container, false);
            // Static, so the framework can recreate it from saved state; the ticket's fields live
            // on the host activity.
            ViewKicketActivity activity = (ViewKicketActivity) getActivity();

            // With no event id, no title or code is filled in and the layout shows as inflated.
            if(activity.id_Event != null && !activity.id_Event.isEmpty())
            {
                // For event "abc" and user "u1" this gives "abc$u1".
                activity.strEventQRCode = activity.id_Event + "$" + ParseUser.getCurrentUser().getObjectId();

                com.renrivan.kickon.bl.QuickCrypto crypto;
                try
                {
                    crypto =KicketCrypto.getCrypto();
                    activity.strEvenQRCOde_Encypto = crypto.encrypt(activity.strEventQRCode);

                    // From here strEventQRCode holds the ciphertext, and that is what the QR code
                    // carries.
                    activity.strEventQRCode =  activity.strEvenQRCOde_Encypto;
                }
                catch (Exception e)
                {
                    // on failure the unencrypted code is used
                }

                TextView txtNameEvent = (TextView) rootView.findViewById(R.id.ev_name);
                txtNameEvent.setText(activity.title_Event);
                int smallerDimension;
                WindowManager manager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();

                Point point = new Point();
                // screen size in pixels
                display.getSize(point);
                int width = point.x;
                int height = point.y;
                if(width < height)
                    smallerDimension = width;
                else
                    smallerDimension = height;
                // Multiplying before dividing keeps integer precision: a 1080x1920 screen gives
                // 1080 * 3 = 3240, / 4 = 810 px.
                smallerDimension = smallerDimension * 3/4;

                // Encodes whatever strEventQRCode holds at this point, encrypted or plain, into a
                // square with a side of smallerDimension.
                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(activity.strEventQRCode,
                        null,
                        "TEXT_TYPE",
                        BarcodeFormat.QR_CODE.toString(),
                        smallerDimension);
                try {
                    Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                    ImageView myImage = (ImageView) rootView.findViewById(R.id.scan_kicket_image);
                    myImage.setImageBitmap(bitmap);

                } catch (WriterException e) {
                    // On failure the image view keeps its layout default, while the title is
                    // already set.
                    e.printStackTrace();
                }
            }
            return rootView;
        }
    }
}
