/*
 * Renders transaction records as report rows showing the date with weekday, an in or out icon,
 * item, quantity, price, computed amount and remark. Each row's delete icon gets a
 * DeleteClickListener holding this adapter and that row's record. The confirm step of that chain
 * removes the record from items and calls notifyDataSetChanged here.
 */
package app.stock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.backup.BarcodeUtils;
import app.model.Record;

import com.lansabex.simplestockmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class ReportListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Record> items;
    public Object getItem(int i) {
        return items.get(i);
    }
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_row_report, viewGroup, false);
        }
        final Record item = items.get(i);
        final TextView tvTransDate = (TextView) view.findViewById(R.id.tvTransDate);
        ImageView ivTransType = (ImageView) view.findViewById(R.id.ivTransType);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        TextView tvItem = (TextView) view.findViewById(R.id.tvItem);
        TextView tvQty = (TextView) view.findViewById(R.id.tvQty);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        TextView etRemark = (TextView) view.findViewById(R.id.etRemark);
        // the date is stored as digits in yyyyMMdd order
        String dateStr = Integer.parseInt(items.get(i).transDate.toString().substring(0, 4)) + "-"
                + Integer.parseInt(items.get(i).transDate.toString().substring(4, 6)) + "-"
                + Integer.parseInt(items.get(i).transDate.toString().substring(6, 8));
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-M-d").parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The displayed date uses the shared BarcodeUtils.datePattern. The weekday is always the
        // full English name, for example Monday.
        SimpleDateFormat formatter = new SimpleDateFormat(BarcodeUtils.datePattern);
        String strDate = formatter.format(date);
        formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String strDay = formatter.format(date);
        tvTransDate.setText(strDate + "\n" + strDay);
        // transType 1 shows the plus icon; any other value shows minus.
        int imgRef = items.get(i).transType == 1 ? R.drawable.plus : R.drawable.minus;
        ivTransType.setImageResource(imgRef);
        tvItem.setText(items.get(i).item.toString());
        tvQty.setText("Qty : " + items.get(i).quantity.toString());
        tvPrice.setText("Price : " + items.get(i).price.toString());
        // Amount is computed here rather than stored, for example price 3 and quantity 4 give an
        // amount of 12.
        tvAmount.setText("Amount : " + items.get(i).price * items.get(i).quantity);
        etRemark.setText(items.get(i).remark);
        // A new listener is created on every bind, tied to this position's record, so a recycled
        // row deletes the record it currently shows.
        ivDelete.setOnClickListener(new DeleteClickListener(this, item));
        return view;
    }

    public ReportListAdapter(Context context, ArrayList<Record> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }
}
