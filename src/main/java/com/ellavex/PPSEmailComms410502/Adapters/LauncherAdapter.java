/*
 * Feeds the launcher grid, one cell per module, each inflated from launcher_cell with an icon
 * above a title. Cells come from a map keyed by position, so its keys must run from 0 to size
 * minus one. Colours are stored through the setters and read on every getView call, so they should
 * be set before the grid draws.
 */
package com.ellavex.PPSEmailComms410502.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.GridViewIconInfo;

import java.util.HashMap;

/** The launcher's grid: a cell a module, its icon above its title */
public class LauncherAdapter extends BaseAdapter {

	private Context context;
	private HashMap<Integer, GridViewIconInfo> mMapGridCells;
	/**
	 * Each colour stays 0, fully transparent, until its setter runs.
	 */
	private int PanelColor;
	private int TextColor;
	private int TitleColor;

	public LauncherAdapter(Context context, HashMap<Integer, GridViewIconInfo> mMapGridCells) {
		this.context = context;
		this.mMapGridCells = mMapGridCells;
	}

	public void setPanelColor(int color) {
		PanelColor = color;
	}

	public void setTextColor(int color) {
		TextColor = color;
	}

	/** The label's text colour while the cell is pressed */
	public void setTitleColor(int color) {
		TitleColor = color;
	}

	public int getCount() {
		return mMapGridCells.size();
	}

	public Object getItem(int position) {
		return mMapGridCells.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the ID, matching the map's keys.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// A recycled cell is reused when offered; every view in it is reset below, so nothing from
		// its earlier position remains.
		if (cell == null)
			cell = LayoutInflater.from(context).inflate(R.layout.launcher_cell, parent, false);

		GridViewIconInfo icon = mMapGridCells.get(position);

		ImageView imgIcon = (ImageView) cell.findViewById(R.id.imgIcon);
		imgIcon.setImageDrawable(icon.IconImage);

		TextView txtIcon = (TextView) cell.findViewById(R.id.txtIcon);
		txtIcon.setText(icon.IconText);
		txtIcon.setBackgroundColor(PanelColor);
		// The pressed state set is matched first and the empty set matches any other state, so the
		// title shows TitleColor while pressed and TextColor otherwise.
		txtIcon.setTextColor(new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { TitleColor, TextColor }));

		return cell;
	}
}
