/*
 * Lets the user pick one background option and nine per-group colour options from radio groups,
 * saving each pick through ColorPreferences as the chosen button's resource entry name. onCreate
 * inflates the layout, binds the ten RadioGroups, registers this dialog as their listener and then
 * calls restoreSelections. restoreSelections shows the stored choice in each group at full opacity
 * and dims the other buttons to 0.4. onCheckedChanged applies the same marking to the group that
 * changed and writes the new name, so opacity is what shows the saved choice.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralenia.zahlenspielpro.lars.R;

import app.prefs.ColorPreferences;

public class OptionsDialog extends Dialog implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Used for resource-name lookups and as the argument to every ColorPreferences call in
	 * restoreSelections and onCheckedChanged.
	 */
	private Context context;

	public OptionsDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * These stay null until onCreate binds them. Groups 10 through 50 map in order to the first
	 * through ninth ColorPreferences colour slots.
	 */
	RadioGroup generalGroup, memoryGroup10, memoryGroup15, memoryGroup20, memoryGroup25, memoryGroup30,
			memoryGroup35, memoryGroup40, memoryGroup45, memoryGroup50;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//remove default title decoration
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_back);

		// The no-title feature is requested above, before this call, because Android requires
		// requestWindowFeature to come before setContentView.
		setContentView(R.layout.options_dialog_layout);

		//find all RadioGroups
		generalGroup = findViewById(R.id.general_option);
		memoryGroup10 = findViewById(R.id.memory_group_10);
		memoryGroup15 = findViewById(R.id.memory_group_15);
		memoryGroup20 = findViewById(R.id.memory_group_20);
		memoryGroup25 = findViewById(R.id.memory_group_25);
		memoryGroup30 = findViewById(R.id.memory_group_30);
		memoryGroup35 = findViewById(R.id.memory_group_35);
		memoryGroup40 = findViewById(R.id.memory_group_40);
		memoryGroup45 = findViewById(R.id.memory_group_45);
		memoryGroup50 = findViewById(R.id.memory_group_50);

		//register OnCheckedChangeListener for each RadioGroup
		generalGroup.setOnCheckedChangeListener(this);
		memoryGroup10.setOnCheckedChangeListener(this);
		memoryGroup15.setOnCheckedChangeListener(this);
		memoryGroup20.setOnCheckedChangeListener(this);
		memoryGroup25.setOnCheckedChangeListener(this);
		memoryGroup30.setOnCheckedChangeListener(this);
		memoryGroup35.setOnCheckedChangeListener(this);
		memoryGroup40.setOnCheckedChangeListener(this);
		memoryGroup45.setOnCheckedChangeListener(this);
		memoryGroup50.setOnCheckedChangeListener(this);

		//highlight the radioButtons that are saved at the moment
		restoreSelections();
	}

	/**
	 * private Method for highlighting the radioButtons that are selected at the moment
	 */
	private void restoreSelections() {
		// Each child's resource entry name is compared with the stored background value. A match
		// gets alpha 1 and every other child gets 0.4. For example, if the stored value is the
		// third child's name, only that child stays opaque.
		for(int i = 0; i < generalGroup.getChildCount(); i++) {
			// An empty stored value resets child 0 to full opacity on every pass. The comparison
			// below dims it only when i is 0, so it ends highlighted whenever the group has a
			// second child.
			if(ColorPreferences.getBackgroundColor(context).equals("")){
				generalGroup.getChildAt(0).setAlpha(1);
			}	
			if(context.getResources().getResourceEntryName(generalGroup.getChildAt(i).getId()).equals(ColorPreferences.getBackgroundColor(context))) {
				generalGroup.getChildAt(i).setAlpha(1);
			}
			else{
				generalGroup.getChildAt(i).setAlpha(0.4f);
			}
		}
		// A single loop walks all nine memory groups using memoryGroup10's child count. Every
		// memory group therefore needs at least that many children, or getChildAt yields null
		// here.
		for(int i = 0; i < memoryGroup10.getChildCount(); i++) {
			// Each of the nine empty checks uses the same default rule as the background group: an
			// unset group's first button ends opaque if the group has a second child.
			if(ColorPreferences.getColorOne(context).equals("")){
				memoryGroup10.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorTwo(context).equals("")){
				memoryGroup15.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorThree(context).equals("")){
				memoryGroup20.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorFour(context).equals("")){
				memoryGroup25.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorFive(context).equals("")){
				memoryGroup30.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorSix(context).equals("")){
				memoryGroup35.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorSeven(context).equals("")){
				memoryGroup40.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorEight(context).equals("")){
				memoryGroup45.getChildAt(0).setAlpha(1);
			}
			if(ColorPreferences.getColorNine(context).equals("")){
				memoryGroup50.getChildAt(0).setAlpha(1);
			}
			// Groups are paired with slots in order, 10 with colour one through 50 with colour
			// nine, matching the switch in onCheckedChanged.
			if(context.getResources().getResourceEntryName(memoryGroup10.getChildAt(i).getId()).equals(ColorPreferences.getColorOne(context))) {
				memoryGroup10.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup10.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup15.getChildAt(i).getId()).equals(ColorPreferences.getColorTwo(context))) {
				memoryGroup15.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup15.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup20.getChildAt(i).getId()).equals(ColorPreferences.getColorThree(context))) {
				memoryGroup20.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup20.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup25.getChildAt(i).getId()).equals(ColorPreferences.getColorFour(context))) {
				memoryGroup25.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup25.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup30.getChildAt(i).getId()).equals(ColorPreferences.getColorFive(context))) {
				memoryGroup30.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup30.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup35.getChildAt(i).getId()).equals(ColorPreferences.getColorSix(context))) {
				memoryGroup35.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup35.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup40.getChildAt(i).getId()).equals(ColorPreferences.getColorSeven(context))) {
				memoryGroup40.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup40.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup45.getChildAt(i).getId()).equals(ColorPreferences.getColorEight(context))) {
				memoryGroup45.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup45.getChildAt(i).setAlpha(0.4f);
			}
			if(context.getResources().getResourceEntryName(memoryGroup50.getChildAt(i).getId()).equals(ColorPreferences.getColorNine(context))) {
				memoryGroup50.getChildAt(i).setAlpha(1);
			}
			else{
				memoryGroup50.getChildAt(i).setAlpha(0.4f);
			}
		}
	}

	/**Method to save the changes of the Radiogroup that has been selected in SharedPreferences*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button is made opaque first, then the loop dims every other child. Each
		// child is cast to RadioButton, so a group may only contain RadioButtons.
		group.findViewById(checkedId).setAlpha(1);
		for(int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if(button.getId() != checkedId) {
				button.setAlpha(0.4f);
			}
		}
		// The group's id selects the ColorPreferences slot. The value saved is the checked
		// button's resource entry name, so a button declared with id foo saves "foo", the same
		// form restoreSelections compares against.
		switch (group.getId()) {
		case R.id.general_option:
			ColorPreferences.setBackgroundColor(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_10:
			ColorPreferences.setColorOne(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_15:
			ColorPreferences.setColorTwo(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_20:
			ColorPreferences.setColorThree(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_25:
			ColorPreferences.setColorFour(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_30:
			ColorPreferences.setColorFive(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_35:
			ColorPreferences.setColorSix(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_40:
			ColorPreferences.setColorSeven(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_45:
			ColorPreferences.setColorEight(context.getResources().getResourceEntryName(checkedId), context);
			break;
		case R.id.memory_group_50:
			ColorPreferences.setColorNine(context.getResources().getResourceEntryName(checkedId), context);
			break;
		// Any other group still gets the opacity update above but saves nothing.
		default:
			break;
		}
	}
}
