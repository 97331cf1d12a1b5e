/*
 * Shows the user's referral code and offers two ways to share an invitation carrying that code and
 * an app-store link built from the package name. One button sends plain text straight to a single
 * app named by package. The other opens the system chooser. Failures to start either share are
 * swallowed, so the user sees nothing when one cannot start.
 */
package life.health.insuranceearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import business.safar.appsafar.R;

import life.health.insuranceearning.Service.PreferenceStore;

public final class ReferFragment extends Fragment {

    Button shareWhatsAppButton;
    Button shareAllButton;
    TextView referCodeText;
    PreferenceStore userSession;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        userSession = new PreferenceStore();
        final View view = inflater.inflate(R.layout.fragment_refer_nearn_share, container, false);

        shareWhatsAppButton = (Button) view.findViewById(R.id.btn_whatsp);
        shareAllButton = (Button) view.findViewById(R.id.btn_shareall);
        referCodeText = (TextView) view.findViewById(R.id.txt_refercode);
        // Both share texts read the code back from this view, so they carry exactly what is
        // displayed; a null session code appears as "null".
        referCodeText.setText(""+userSession.getReferCode());

        // Declared final so the anonymous listeners can capture it. It becomes the id parameter of
        // the store link in both messages.
        final String packageName = getActivity().getPackageName();
        shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            getResources().getString(R.string.app_name)+
                                    "\n\n" + "*New Loot App*\n\n" + " \uD83D\uDD25*Life Time App*\uD83D\uDD25 \n\n" + "*√ Self Earning = 10 Rs*\n" +
                                    "√\u200C *Refer & Earn = 7 Level*\n" +
                                    "√ *Min Redeem = 7 Rs*\n" +
                                    "√ *Unlimited Redeem = 7 Rs*\n" +
                                    "√ *Payment Within 2 Hrs* \n"+
                                    "Use my referral code:-  " +
                                    referCodeText.getText().toString() + " on signup."+
                                    "\n\n\n" + "https://play.google.com/store/apps/details?id=" + packageName);
                    sendIntent.setType("text/plain");
                    // Limiting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is not installed. The empty catch
                    // drops that exception without any feedback.
                    sendIntent.setPackage("com.whatsapp");
                    // Start the share intent from this fragment
                    ReferFragment.this.startActivity(sendIntent);
                } catch (Exception ignored) {

                }
            }
        });








        shareAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    // Built on each click, so the message uses the code text as it is at that
                    // moment.
                    String shareBody = getResources().getString(R.string.app_name) + "\n\n" +
                            " I am earning Paytm cash using World Currency free app.\n\n" +
                            " You can earn unlimited money by refering your friends and completing simple task.\n " +
                            "Use my referral code:-  " + referCodeText.getText().toString() + " " +
                            "on signup.\n\n\n";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody
                            + "https://play.google.com/store/apps/details?id="
                            + packageName);
                    // The chooser lets any app that accepts plain text receive the message, so no
                    // single app has to be installed.
                    ReferFragment.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ignored) {
                }

            }
        });


        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
