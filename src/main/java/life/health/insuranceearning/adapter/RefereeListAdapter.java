/*
 * ListView adapter that shows one row per ReferItem, with a title text and a count button. It
 * keeps the caller's list by reference, so its count follows that list's size. Rows are inflated
 * only when no recycled view is given, and the two views are cached in a holder stored as the
 * row's tag. getItem and getItemId return the position.
 */
package life.health.insuranceearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import business.safar.appsafar.R;

import java.util.List;

import life.health.insuranceearning.model.ReferItem;

public final class RefereeListAdapter extends BaseAdapter {
    private Context context;
    private List<ReferItem> items;

    public RefereeListAdapter(Context context, List<ReferItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's title view and count button so that recycled rows skip lookups.
     */
    private static final class RefereeViewHolder  {
        TextView titleText;
        Button countButton;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RefereeViewHolder holder;
        View rowView = convertView;
        if (rowView == null)
        {
            holder = new RefereeViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.custome_refereeal_list, viewGroup, false);
            holder.titleText = (TextView) rowView.findViewById(R.id.txt_tasckno);
            holder.countButton = (Button) rowView.findViewById(R.id.btn_count_total);
            // Saved so that later calls with this recycled row take the else branch.
            rowView.setTag(holder);

        }
        else
        {
            holder = (RefereeViewHolder) convertView.getTag();
        }
        // The title gets a leading space; a count such as 5 becomes the button text "5".
        holder.titleText.setText(" " + items.get(i).title);
        holder.countButton.setText("" + items.get(i).count);

        return rowView;
    }
}
