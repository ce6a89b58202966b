/*
 * Shows a three-level expandable list built from categoryTree. Its top-level keys are categories,
 * each inner map's keys are subcategories, and each list holds that subcategory's items. Each
 * category expands into a single child row holding a nested ExpandedListView. That nested list is
 * driven by an ItemListAdapter for the same category. Positions come from HashMap key order, so
 * that order must stay the same between calls.
 */
package app.stock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lansabex.simplestockmanager.R;

import app.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {
	public Context context;
	public List<Item> groups;
	/**
	 * These view fields are shared with the inner adapter, which writes the outer fields, and are
	 * overwritten on every bind; they only reflect the row bound most recently.
	 */
	public TextView nameView;
	public TextView countView;
	public TextView stockView;

	public CategoryListAdapter(Context context,
			HashMap<Item, HashMap<Item, List<Item>>> categoryTree) {
		this.context = context;
		this.categoryTree = categoryTree;
		// Snapshot of the top-level keys taken at construction; keys added to categoryTree later
		// get no position here.
		groups = new ArrayList<Item>(categoryTree.keySet());

	}

	public HashMap<Item, HashMap<Item, List<Item>>> categoryTree;

	/**
	 * Outer children are built in getChildView rather than looked up, so no child object or id is
	 * provided.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Adapter for one category's nested list: groupIndex picks the category in groups, subgroups
	 * are its inner map's keys and children are each key's item list.
	 */
	public class ItemListAdapter extends BaseExpandableListAdapter {

		public Context context;
		public int groupIndex;
		public List<Item> subGroups;
		public HashMap<Item, List<Item>> itemMap;
		public List<Item> currentItems;

		public Item getChild(int groupPosition, int childPosition) {
			// Re-reads the tree on every call and uses subGroups, which only getGroup fills, so a
			// group must have been fetched before any child.
			itemMap = categoryTree.get(groups.get(groupIndex));
			currentItems = itemMap.get(subGroups.get(groupPosition));
			// Null for an empty list; getChildView then leaves a recycled row's text unchanged.
			return (currentItems.size() == 0) ? null : currentItems
					.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Also depends on subGroups, so getGroup must have run first.
		 */
		public int getChildrenCount(int groupPosition) {
			return categoryTree.get(groups.get(groupIndex))
					.get(subGroups.get(groupPosition)).size();
		}

		public Item getGroup(int groupPosition) {
			// Rebuilds the subgroup list on each call; a stable key order keeps positions matching
			// between calls.
			subGroups = new ArrayList<Item>(categoryTree.get(
					groups.get(groupIndex)).keySet());
			return subGroups.get(groupPosition);
		}

		public int getGroupCount() {
			return categoryTree.get(groups.get(groupIndex)).keySet().size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final Item item = getChild(groupPosition, childPosition);
			// Inflates only when the list offers no recycled row to reuse.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.expandablelistitem, null);
			}
			if (item != null) {
				{
					nameView = (TextView) convertView
							.findViewById(R.id.tvName);
					stockView = (TextView) convertView
							.findViewById(R.id.tvStock);

					nameView.setText(item.name);
					// For a stockInHand of 12 this shows "Stock : 12".
					stockView.setText(new StringBuilder("Stock : ")
							.append(item.stockInHand.toString()).toString());
				}

			}
			return convertView;

		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Item item = getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.expandablelistgroup_detail, null);
			}

			nameView = (TextView) convertView.findViewById(R.id.tvName);
			countView = (TextView) convertView.findViewById(R.id.tvNumber);
			stockView = (TextView) convertView.findViewById(R.id.tvStock);

			nameView.setText(item.name);
			// childCount here is shown as the number of items in the subcategory, e.g. "Items :
			// 5".
			countView.setText(new StringBuilder("Items : ").append(
					item.childCount.toString()).toString());
			stockView.setText(new StringBuilder("Stock : ").append(
					item.stockInHand.toString()).toString());

			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * listPosition is ignored, and subGroups stays null until getGroup is first called.
		 */
		public ItemListAdapter(Context context, int groupPosition,
				int listPosition) {
			this.context = context;
			this.groupIndex = groupPosition;
			currentItems = new ArrayList<Item>();

		}

	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new nested list and adapter are made on every bind; convertView is never reused here.
		ExpandableListView nestedList = new ExpandedListView(context);
		nestedList.setAdapter(new ItemListAdapter(context, groupPosition, childPosition));
		return nestedList;
	}

	public int getChildrenCount(int groupPosition) {
		// Exactly one child per category: the nested list that holds all its subcategories.
		return 1;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Item item = (Item) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.expandablelistgroup_header, null);
		}

		nameView = (TextView) convertView.findViewById(R.id.tvName);
		countView = (TextView) convertView.findViewById(R.id.tvNumber);
		stockView = (TextView) convertView.findViewById(R.id.tvStock);

		nameView.setText(item.name);
		// For a category with three subcategories this reads "SubCategories : 3".
		countView.setText(new StringBuilder("SubCategories : ").append(
				item.childCount.toString()).toString());
		stockView.setText(new StringBuilder("Stock : ").append(
				item.stockInHand.toString()).toString());

		return convertView;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public class ExpandedListView extends ExpandableListView {

		public ExpandedListView(Context context) {
			super(context);
		}

		// Lets the nested list take the full height of its content
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// AT_MOST with a large bound lets the list measure every row rather than being cut to
			// the height the outer list offers.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(999999,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
