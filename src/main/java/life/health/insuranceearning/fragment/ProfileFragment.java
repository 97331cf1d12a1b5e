/*
 * Shows the signed-in user's name, phone and referral code from the stored session. It then posts
 * the user id to the network endpoint and, on a "200" status, fills in the total count and a grid
 * of referrals. A loading dialog covers the request and is hidden on both success and error. A
 * stored Base64 profile picture is decoded into the circular image, and tapping the upload text
 * opens an image picker.
 */
package life.health.insuranceearning.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.adapter.RefereeListAdapter;
import life.health.insuranceearning.model.ProfileResponse;
import life.health.insuranceearning.model.ReferItem;

public final  class ProfileFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private StringRequest request;
    private RequestQueue requestQueue;
    PreferenceStore userSession;
    LoadingDialog loader;

    private TextView nameText;
    private TextView mobileText;
    private TextView referCodeText;

    TextView uploadImageText;
    TextView countText;
    List<ReferItem> referList;
    GridView referGrid;

    /**
     * Static, so it refers to the image view of the most recently created profile view.
     */
    public static CircleImageView profileImage;

    private String mParam1;
    private String mParam2;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        loader = new LoadingDialog();
        userSession = new PreferenceStore();
        nameText = (TextView) view.findViewById(R.id.txt_myname);
        mobileText = (TextView) view.findViewById(R.id.txt_mobile);
        referCodeText = (TextView) view.findViewById(R.id.txt_refercode);
        referGrid = (GridView) view.findViewById(R.id.lv_referlist);

        uploadImageText = (TextView) view.findViewById(R.id.txtUplodeImage);
        countText = (TextView) view.findViewById(R.id.btn_count_maintotal);
        profileImage =(CircleImageView) view.findViewById(R.id.imgcrical);

        // The empty-string prefix turns a null session value into the text "null" instead of
        // throwing.
        nameText.setText("" + userSession.getUser());
        mobileText.setText("" + userSession.getPhone());
        referCodeText.setText("" + userSession.getReferCode());

        loader.showLoading(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.userPath)
                .appendPath(AppUtils.networkEndpoint);

        String url = builder.build().toString();

        request =
                new StringRequest(Request.Method.POST, url,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {


                                String s = (String) response;

                                // Hidden before parsing, so a malformed reply still dismisses the
                                // dialog.
                                loader.hideLoading();
                                Gson gson = new Gson();
                                ProfileResponse profileResponse = new ProfileResponse();
                                try {
                                    profileResponse = gson.fromJson(s.toString(), ProfileResponse.class);
                                    // status is compared as the string "200". A null status or an
                                    // unparseable body lands in the catch and is only logged,
                                    // which leaves the count and grid unchanged.
                                    if (profileResponse.status.equals("200")) {


                                        countText.setText("" +profileResponse.totalCount );

                                        // Without a referrals list the count is still shown, but
                                        // the grid gets no adapter.
                                        if (profileResponse.referrals != null) {

                                            referList = profileResponse.referrals;

                                            RefereeListAdapter listAdapter = new RefereeListAdapter(getActivity(), referList);
                                            referGrid.setAdapter(listAdapter);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the dialog is dismissed. The name, phone and code set
                        // above stay on screen.
                        loader.hideLoading();
                    }
                }) {

                    @Override
                    protected final Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();

                        map.put("user_id", userSession.getUserId());
                        return map;
                    }
                };
        request.setRetryPolicy(new DefaultRetryPolicy(250_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

        // The picture is kept in the session as Base64 text and decoded to a bitmap again each
        // time the view is created.
        if (userSession.getImage() != null) {
            byte[] decodedBytes = Base64.decode(userSession.getImage(), Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            profileImage.setImageBitmap(decodedBitmap);
        }

        // The picker is started from the activity rather than the fragment, so this fragment's own
        // onActivityResult is not called for it.
        uploadImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Open the image picker; the activity receives the result with request code 200
                getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 200);
            }
        });
        return view;
    }
}
