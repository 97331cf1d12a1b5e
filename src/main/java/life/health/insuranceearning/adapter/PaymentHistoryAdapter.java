/*
 * ListView adapter that shows one row per PaymentItem, with status, date, amount, mobile number
 * and recharge date. It keeps the caller's list by reference, so getCount always reflects the
 * list's current size. It uses the view-holder pattern: it inflates the row layout only when no
 * recycled view is passed in, and it caches the five TextView lookups in the row's tag. getItem
 * and getItemId both return the position itself.
 */
package life.health.insuranceearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import business.safar.appsafar.R;

import java.util.List;

import life.health.insuranceearning.model.PaymentItem;

public final class PaymentHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<PaymentItem> items;

    public PaymentHistoryAdapter(Context context, List<PaymentItem> items) {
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
     * Caches a row's TextViews so that recycled rows skip findViewById.
     */
    private static final class PaymentHistoryViewHolder  {
        TextView statusText;
        TextView dateText;
        TextView amountText;
        TextView rechargeDateText;
        TextView mobileText;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PaymentHistoryViewHolder holder;
        // A non-null convertView is a recycled row that already carries its holder in its tag.
        View rowView = convertView;
        if (rowView == null)
        {
            holder = new PaymentHistoryViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.custome_paymenthistory, viewGroup, false);
            holder.statusText = (TextView) rowView.findViewById(R.id.txt_status);
            holder.dateText = (TextView) rowView.findViewById(R.id.txt_date);
            holder.amountText = (TextView) rowView.findViewById(R.id.txt_ruppys);
            holder.rechargeDateText = (TextView) rowView.findViewById(R.id.txt_daterecharg);
            holder.mobileText = (TextView) rowView.findViewById(R.id.txt_mobail);
            // Stored so that the else branch can get the holder back when this row is reused.
            rowView.setTag(holder);

        }
        else
        {
            holder = (PaymentHistoryViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns any field type into text; a null field shows as "null".
        holder.statusText.setText("" + items.get(i).status);
        holder.dateText.setText("" + items.get(i).date);
        holder.amountText.setText("" + items.get(i).amount);
        holder.mobileText.setText("" + items.get(i).mobile);
        holder.rechargeDateText.setText("" + items.get(i).rechargeDate);
        return rowView;
    }
}
