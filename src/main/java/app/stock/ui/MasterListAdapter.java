/*
 * Fills the master list rows, using one row layout for three Item subtypes. SimpleItem rows show a
 * child count and navigate with the category id. GroupedItem rows show a child count and navigate
 * with both category and subcategory ids. DetailedItem rows show selling price and minimum stock.
 * On every row the edit icon opens a rename or edit dialog, and SaveDialogClickListener is wired
 * to that dialog only after it is shown. Also on every row, the active icon flips the item's
 * active flag and saves it through the StockDatabase instance obtained in the constructor.
 */
package app.stock.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import b.b.c.j;
import b.m.b.m;

import app.backup.StockDatabase;
import app.backup.EditTextClickListener;
import app.backup.SaveDialogClickListener;
import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.Item;
import app.model.SimpleItem;
import app.util.StringHelper;

import com.lansabex.simplestockmanager.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MasterListAdapter extends BaseAdapter {
    /**
     * Handed to NavHostFragment.H0 when a SimpleItem or GroupedItem row is tapped.
     */
    public m fragment;
    public Context context;
    public ArrayList<Item> items;
    /**
     * Set once from StockDatabase.getInstance in the constructor; updateActiveIcon saves items
     * through it.
     */
    public StockDatabase dbHelper;
    public MasterListAdapter(Context context, m fragment, ArrayList<Item> items) {
        this.context = context;
        this.fragment=fragment;
        this.items = items;
        dbHelper= StockDatabase.getInstance(context);
    }
    public int getCount() {
        return items.size();
    }
    public Object getItem(int i) {
        return items.get(i);
    }
    /**
     * Every position reports id 0, so ids cannot tell rows apart; callers must go by position.
     */
    public long getItemId(int i) {
        return 0;
    }
    /**
     * active 1 shows the active icon; any other value shows the inactive icon.
     */
    public final void updateActiveIcon(ImageView ivActive, Item item, Boolean saveModel) {
        int activeIcon=R.drawable.inactive;
        if(item.active==1) {
            activeIcon = R.drawable.active;
        }
        ivActive.setImageResource(activeIcon);
        // saveModel is a Boolean and is unboxed here, so it must not be null. getView passes false
        // to only draw the icon, and the toggle passes true so the change is also persisted.
        if(saveModel) dbHelper.saveEntity(item,2);
    }
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows keep their old content, so the text, icon and icon listeners below are set
        // again on every call.
        if (view==null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view=inflater.inflate(R.layout.list_row_master, viewGroup,false);
        }
        final TextView tvName = view.findViewById(R.id.tvName);
        final TextView tvDetail = view.findViewById(R.id.tvDetail);
        ImageView ivEdit = view.findViewById(R.id.ivEdit);
        final ImageView ivActive = view.findViewById(R.id.ivActive);
        // Declared final so the click listeners created below can capture this row's item.
        final Item item =items.get(i);
        if(item instanceof SimpleItem) {
            tvDetail.setText(StringHelper.newStringBuilder("SubCategories : ").append(
                    item.childCount).toString());
            view.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NavController nav = NavHostFragment.H0(fragment);
                    Bundle bundle = new Bundle();
                    // The subcategory screen receives the tapped category's id under the key
                    // IdCategory.
                    bundle.putInt("IdCategory", item.id);
                    nav.f(R.id.action_nav_master_category_to_nav_master_subcategory,
                            bundle,
                            null);
                }
            });
        }

        else if(item instanceof GroupedItem) {
            // This is the same element as item, cast so the listener can read its category.
            final GroupedItem groupItem=(GroupedItem) items.get(i);
            tvDetail.setText(StringHelper.newStringBuilder("Items : ").append(
                    item.childCount).toString());
            view.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NavController nav = NavHostFragment.H0(fragment);
                    // The item screen needs both the category id and this subcategory's id.
                    Bundle bundle = new Bundle();
                    bundle.putInt("IdCategory", groupItem.category.id);
                    bundle.putInt("IdSubCategory", groupItem.id);
                    nav.f(R.id.action_nav_master_subcategory_to_nav_master_item,
                            bundle,
                            null);
                }
            });
        }
        else if(item instanceof DetailedItem) {
            final DetailedItem detailedItem=(DetailedItem)items.get(i);
            // Both values are rendered with toString, so neither may be null. The text puts
            // selling price on the first line and minimum stock on the second.
            tvDetail.setText(StringHelper.newStringBuilder("Selling Price : ").append(
                    detailedItem.sellingPrice.toString()).append(
                    "\nMin Stock Value : ").append(
                    detailedItem.minStockValue.toString()).toString());
        }
        tvName.setText(item.name);
        tvName.setTag(item);
        // Passing false only draws the icon for the current state; nothing is written to the
        // database.
        updateActiveIcon(ivActive,item,false);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                Context context=MasterListAdapter.this.context;
                // A fresh edit layout is inflated for every tap, so no field carries text over
                // from an earlier dialog.
                View masterItemEdit = LayoutInflater.from(context).inflate(R.layout.fragment_master_item_edit, null);
                EditText etItem = (EditText)masterItemEdit.findViewById(R.id.etItem);
                EditText etBarcode = (EditText)masterItemEdit.findViewById(R.id.etBarcode);
                EditText etSetSellingPrice = (EditText)masterItemEdit.findViewById(R.id.etSetSellingPrice);
                EditText etMinStockValue = (EditText)masterItemEdit.findViewById(R.id.etMinStockValue);
                Button btnScan = (Button)masterItemEdit.findViewById(R.id.btnScan);
                etItem.setText(item.name);
                String titleStr;
                // DetailedItem gets a full edit form prefilled with price, minimum stock and
                // barcode. Every other type gets a rename form with the price and minimum-stock
                // inputs hidden.
                if(item instanceof DetailedItem) {
                    titleStr="Edit Item";
                    DetailedItem detailedItem=((DetailedItem)item);
                    etSetSellingPrice.setText(detailedItem.sellingPrice.toString());
                    etMinStockValue.setText(detailedItem.minStockValue.toString());
                    etBarcode.setText(detailedItem.barcode);
                }
                else {
                    titleStr="Rename";
                    TextInputLayout ilSetSellingPrice=(TextInputLayout)masterItemEdit.findViewById(R.id.ilSetSellingPrice);
                    TextInputLayout ilMinStockValue=(TextInputLayout)masterItemEdit.findViewById(R.id.ilMinStockValue);
                    ilSetSellingPrice.setVisibility(View.GONE);
                    ilMinStockValue.setVisibility(View.GONE);
                }
                // The barcode field and scan button are hidden for all types. etBarcode still
                // holds any DetailedItem barcode set above and is passed to the save listener.
                etBarcode.setVisibility(View.GONE);
                btnScan.setVisibility(View.GONE);
                btnScan.setOnClickListener(new EditTextClickListener(context, etBarcode));
                c.d.b.c.n.b_2 dialogBuilder = new c.d.b.c.n.b_2(context, R.style.AlertDialogCustomTheme);
                Spanned title = Html.fromHtml("<h2>"+titleStr+"</h2>", null, null);
                AlertController.b_2 dialogParams = dialogBuilder.a;
                dialogParams.d = title;
                dialogParams.g = "SAVE";
                // The positive button is given no listener here; its click handling is attached
                // below, after the dialog is shown.
                dialogParams.h = null;
                dialogParams.i = "CANCEL";
                dialogParams.j = null;
                dialogParams.r = masterItemEdit;
                j saveDialog = dialogBuilder.a();
                saveDialog.show();

                // This runs after show(). The save listener receives the input fields, the item,
                // tvName and saveDialog itself.
                saveDialog.c(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveDialogClickListener(etItem, item, etSetSellingPrice, etMinStockValue,etBarcode, context, tvName, saveDialog));
            }
        });
        ivActive.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // A value of 1 becomes 0 and any other value becomes 1 (for example 0 becomes 1
                // and 5 becomes 1). The icon is then redrawn and the item saved.
                item.active=item.active==1?0:1;
                updateActiveIcon(ivActive,item,true);
            }
        });
        return view;
    }
}
