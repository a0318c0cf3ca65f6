/*
 * Backs a RecyclerView in which each row holds nine number cells, whose text, tag, enabled status,
 * help flag and hint flag live in RecycleViewData objects; a cell is addressed either as (row,
 * column) or as the linear index row*9+column. bindCells turns that data into nine buttons per
 * row, takes text and row colors from ColorPreferences, and sends each click to the listener with
 * its row and column. Game moves change the rows through methods such as disableCell, removeRow
 * and removeNumber, and each of them notifies the adapter. startCheck records the current cell
 * count in boardCells, then appendCells copies every still-enabled cell to the end of the grid,
 * filling the free slots of the last row first; trimRows later cuts the grid back to boardCells.
 * pendingSlots and filledCount are shared by these methods and must match the rows, or appended
 * cells and renumbered tags land in the wrong places.
 */
package app.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.ColorPreferences;

import com.dralenia.zahlenspielpro.R;
import com.dralenia.zahlenspielpro.lars.mode_activities.NumberGameActivity;
import com.dralenia.zahlenspielpro.lars.recycle_view.RecycleViewData;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and
 * casts it to CellHolder; onCreateViewHolder creates nothing else, so the cast holds.
 */
public class NumberGridAdapter extends RecyclerView.Adapter {

    /**
     * Linear indices (row*9+column) of the cells that markHints flagged in the four directions;
     * markHints sets all four to 0 before it searches, and clearHints sets them to -1 after
     * unmarking.
     */
    private int hintLeft;
    private int hintRight;
    private int hintDown;
    private int hintUp;
    /**
     * The grid data, nine cells per row; empty slots carry tag -1 and are expected only at the end
     * of the last row, which countCells and appendCells rely on.
     */
    private ArrayList<RecycleViewData> rows = new ArrayList<>();
    /**
     * Receives the button view plus the row and column of every cell click.
     */
    private OnItemClickListener clickListener;
    /**
     * Used for ColorPreferences lookups, resource entry names, color resolution and the px-to-sp
     * conversion.
     */
    private Context context;
    /**
     * Cell count from before the last startCheck appended anything; trimRows cuts the grid back to
     * this many cells.
     */
    private int boardCells; //Anzahl Elemente im Puzzle
    private ProgressBar progressBar; //ProgressBar
    /**
     * Width in pixels handed in by startCheck; each appended row gets gridSize/9 as its cell
     * width, e.g. 1080 gives 120.
     */
    private int gridSize; //Bildschirmbreite
    private NumberGameActivity modeActivity;
    /**
     * Free slots at the end of the last row, 0 to 8; appendCells fills these before it starts new
     * rows, and removeNumber and trimRows recompute the value.
     */
    private int pendingSlots; // Anzahl freier Plätze in letzter Reihe
    /**
     * Running counter for the tags given to appended cells; removeRow lowers it by 9 and
     * removeNumber by the number of removed cells.
     */
    private int filledCount; //Nächster zu vergebender Tag
    /**
     * -1 means the size was never changed, so getCellSize falls back to the first row's size.
     */
    private float cellTextSize = -1; //Größe des Textes eingetragener Elemente
    /**
     * Number of cells dropped by the last removeNumber call.
     */
    private int removedCount;


    /**
     * Collects every child of the row layout R.id.ll as a Button, in child order; bindCells then
     * addresses nine of them by column, so the layout needs at least nine children and each child
     * must be a Button or the cast throws.
     */
    public static class CellHolder extends RecyclerView.ViewHolder {
        private ArrayList<Button> buttons = new ArrayList<>();
        LinearLayout layout;

        public CellHolder(View view, Context context) {
            super(view);
            layout = view.findViewById(R.id.ll);
            for (int i = 0; i < layout.getChildCount(); i++) {
                buttons.add((Button) layout.getChildAt(i));
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it are not followed by any
     * notify call.
     */
    public ArrayList<RecycleViewData> getRows() {
        return rows;
    }

    //Konstruktor
    public NumberGridAdapter(ArrayList<RecycleViewData> rows, OnItemClickListener itemListener, Context context) {
        // The list is kept as given, so the caller and the adapter share it; the counters start at
        // zero and cellTextSize starts at -1.
        this.clickListener = itemListener;
        this.rows = rows;
        this.context = context;
    }

    //Beleg bestimmte Zelle Inhalt und Aussehen
    public void bindCells(final CellHolder myRow, final int position) {
        // All nine cells are rebuilt from the row's data on every bind, because a recycled holder
        // still carries the text, colors, backgrounds and listener of the row it showed before.
        for (int i = 0; i < 9; i++) {
            // pos is captured per iteration, so each click reports the row and column this bind
            // was made for, not the last loop value.
            final int pos = i;
            (myRow.buttons.get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position, pos);

                }
            });


            // A fresh LayoutParams is built on each pass; the row view is inflated with a null
            // parent, so its XML layout_ attributes are not applied and the width is set to
            // MATCH_PARENT here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            myRow.layout.setLayoutParams(params);
            //Hintergrundfarbe zuweisen
            if (!ColorPreferences.getBackgroundColor(context).equals("") && !ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_white))) {
                applyThemeBackground(myRow.layout);
            }


            // The row height is derived from the current layout params height, minus the gap
            // between the button's param height and the row's size, plus the same 35 pixels the
            // button height uses below; the second setLayoutParams applies the result.
            params.height = myRow.layout.getLayoutParams().height - (int) ((myRow.buttons.get(i)).getLayoutParams().height - rows.get(position).getSize()) + 35;
            myRow.layout.setLayoutParams(params);

            // Button height is the row size plus 35 pixels, and the text size is that same size
            // converted from px to sp, so the text fills the cell and the 35 pixels remain as
            // padding.
            myRow.buttons.get(i).setHeight((int) rows.get(position).getSize() + 35);
            myRow.buttons.get(i).setWidth(rows.get(position).getWidth());
            myRow.buttons.get(i).setIncludeFontPadding(false);
            myRow.buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(context, rows.get(position).getSize()));
            myRow.buttons.get(i).setText(rows.get(position).getText()[i], TextView.BufferType.SPANNABLE);
            // The tag carries the cell's running number, or -1 for an empty slot, so a clicked
            // view can be traced back to its data.
            myRow.buttons.get(i).setTag(rows.get(position).getTag()[i]);
            // Enabled mirrors the cell's status; false marks a struck-out cell.
            myRow.buttons.get(i).setEnabled(rows.get(position).isStatus()[i]);
            // Background and text color are reset to transparent and black before the checks
            // below, which only override them; among the later setTextColor calls, the last one
            // made wins.
            myRow.buttons.get(i).setBackgroundResource(android.R.color.transparent);
            (myRow.buttons.get(i)).setTextColor(Color.BLACK);
            // setOnClickListener above made every button clickable, so an empty slot has to be
            // made unclickable after it; such a slot can still be enabled when its status is true.
            if (rows.get(position).getTag()[i] == -1) {
                myRow.buttons.get(i).setClickable(false);
            }

            // A struck-out cell gets the disabled drawable and keeps black text; the help, digit,
            // hint and gray styling below applies only to enabled cells.
            if (!(myRow.buttons.get(i)).isEnabled()) {
                (myRow.buttons.get(i)).setBackgroundResource(R.drawable.disabled);

            } else {
                if (rows.get(position).getHilfe()[i]) {
                    (myRow.buttons.get(i)).setBackgroundResource(R.drawable.help);
                }

                // Text color comes from the first character only, so a cell showing 37 uses the
                // color set for digit 3.
                if (rows.get(position).getTag()[i] != -1) {
                    if (!rows.get(position).getText()[i].equals("")) {
                        String text = "";
                        String tags = "";
                        String stats = "";
                        try {
                            // The empty-string check above keeps charAt(0) in range; a 0, or any
                            // character whose numeric value is not 1 to 9, falls to the black
                            // default.
                            switch (Character.getNumericValue(rows.get(position).getText()[i].charAt(0))) {
                                case 1:
                                    (myRow.buttons.get(i)).setTextColor(getColor(1));
                                    break;
                                case 2:
                                    (myRow.buttons.get(i)).setTextColor(getColor(2));
                                    break;
                                case 3:
                                    (myRow.buttons.get(i)).setTextColor(getColor(3));
                                    break;
                                case 4:
                                    (myRow.buttons.get(i)).setTextColor(getColor(4));
                                    break;
                                case 5:
                                    (myRow.buttons.get(i)).setTextColor(getColor(5));
                                    break;
                                case 6:
                                    (myRow.buttons.get(i)).setTextColor(getColor(6));
                                    break;
                                case 7:
                                    (myRow.buttons.get(i)).setTextColor(getColor(7));
                                    break;
                                case 8:
                                    (myRow.buttons.get(i)).setTextColor(getColor(8));
                                    break;
                                case 9:
                                    (myRow.buttons.get(i)).setTextColor(getColor(9));
                                    break;

                                default:
                                    (myRow.buttons.get(i)).setTextColor(Color.BLACK);
                                    break;

                            }
                        } catch (Exception e) {
                           // After walking every cell through getTextAt, getTagAt and isStatusAt,
                           // the exception is rethrown unchanged, so a failed bind still fails.
                           for (int y = 0; y < NumberGridAdapter.this.countCells(); y++) {
                               text = text.concat(getTextAt(y).toString() + " ");
                                tags = tags.concat(getTagAt(y) + " ");
                                stats = stats.concat(isStatusAt(y) + " ");
                            }
                            throw  e;
                        }

                    }

                }


                // A hint mark turns the text blue and replaces the digit color.
                if (rows.get(position).getHinweis()[i]) {
                    (myRow.buttons.get(i)).setTextColor(Color.BLUE);
                }

                // gray holds a column index; the matching cell is colored grey last, so grey wins
                // over the hint blue, and -1 matches no column.
                if (rows.get(position).getGray() == i) {
                    (myRow.buttons.get(i)).setTextColor(Color.rgb(155, 155, 155));
                }
            }
        }
    }

    /**
     * Removes a row and keeps the running tags continuous: from the last row up to the one after
     * position, each row takes the tags of the row above, then the row at position is dropped.
     * Example with rows tagged 0-8, 9-17, 18-26 and a partial last row 27-31: removing row 1 gives
     * the last row 18-22 and row 2 9-17, so the result reads 0-8, 9-17, 18-22.
     */
    public void removeRow(int position) {
        for(int i = NumberGridAdapter.this.getItemCount() - 1; i > position; --i) {
            // When the last row is partial, only cells that have a tag are overwritten, so its
            // trailing -1 slots stay empty; the check looks at the last row, but rows before it
            // have no -1 tags, so per-cell copying gives them the same result.
            if (this.rows.get(NumberGridAdapter.this.getItemCount() - 1).getTag()[8] == -1) {
                for(int j = 0; j < 9; ++j) {
                    if (this.rows.get(i).getTag()[j] != -1) {
                        this.rows.get(i).setTagElement(j, this.rows.get(i - 1).getTag()[j]);
                    }
                }
            } else {
                this.rows.get(i).setTag( this.rows.get(i - 1).getTag());
            }

            // Every shifted row is notified, since its tags changed even though its text did not.
            this.notifyItemChanged(i);
        }

        this.rows.remove(position);
        // Nine tags left the numbering, so the tag of the next appended cell moves back by nine.
        this.filledCount -= 9;
        this.notifyItemRemoved(position);
    }

    @Override
    public NumberGridAdapter.CellHolder onCreateViewHolder(ViewGroup container, int x) {
            // Every row uses the same layout and the view type x is ignored; inflating with a null
            // parent leaves the root without XML layout params until bindCells sets them.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.row_custom_first, null);
            return new NumberGridAdapter.CellHolder(view,this.context);
    }


    /**
     * Strikes out one cell by clearing its status; the rebind gives it the disabled drawable and
     * leaves it disabled.
     */
    public void disableCell(int x, int y) {
        this.rows.get(x).setStatusElement(y, false);
        this.notifyItemChanged(x);
    }

    /**
     * The linear index x*9+y must be below countCells, so a request for an empty slot or a cell
     * past the grid is ignored; e.g. (3, 6) with 32 cells gives 33 and does nothing.
     */
    public void clearHelp(int x, int y) {
        if (x * 9 + y < countCells()) {
            this.rows.get(x).setHilfeElement(y, false);
            this.notifyItemChanged(x);
        }
    }

    /**
     * True only when all nine cells have status false; an empty last-row slot set up by
     * removeNumber or trimRows has status true, so a row holding one does not count as disabled.
     */
    public boolean isRowDisabled(int x) {
        int count = 0;
        for(int i = 0; i < 9; ++i) {
            if (!this.rows.get(x).isStatus()[i]) {
                ++count;
            }
        }

        return count == 9;
    }

    /**
     * Reverses disableCell for one cell; the rebind applies the enabled styling again.
     */
    public void enableCell(int x, int y) {
        this.rows.get(x).setStatusElement(y, true);
        this.notifyItemChanged(x);
    }

    /**
     * Unlike clearHelp, this does not check the index against countCells.
     */
    public void showHelp(int x, int y) {
        this.rows.get(x).setHilfeElement(y, true);
        this.notifyItemChanged(x);
    }

    /**
     * Fills the free tail of destRow: k is the first slot with tag -1, and rowData's cells 0 to
     * 8-k go into slots k to 8. Example: six filled cells give k = 6, so rowData's first three
     * cells land in slots 6, 7 and 8. If destRow has no -1 slot nothing is copied, but the row is
     * still notified.
     */
    public void mergeRow(RecycleViewData rowData, int destRow) {
        for(int k = 0; k < 9; ++k) {
            if (rows.get(destRow).getTag()[k] == -1) {
                // The row's own text, tag and status arrays are fetched, overwritten in place and
                // set back; help and hint flags are not copied.
                CharSequence[] text = rows.get(destRow).getText();
                int[] tag = rows.get(destRow).getTag();
                boolean[] status = rows.get(destRow).isStatus();

                for(int x = k; x < 9; ++x) {
                    text[x] = rowData.getText()[x - k];
                    tag[x] = rowData.getTag()[x - k];
                    status[x] = rowData.isStatus()[x - k];
                }

                rows.get(destRow).setText(text);
                rows.get(destRow).setTag(tag);
                rows.get(destRow).setStatus(status);
                // Only the first free slot starts the copy, so the loop stops after it.
                break;
            }
        }

        notifyItemChanged(destRow);
    }

    /**
     * Counts filled cells: nine for each row, except that the last row adds only its leading cells
     * whose tag is not -1. Example: four rows with five filled in the last gives 3*9+5 = 32; an
     * empty list gives 0.
     */
    public int countCells() {
        int numberElements = 0;
        if (this.getItemCount() == 0) {
            return 0;
        } else if (this.rows.get(this.getItemCount() - 1).getTag()[8] != -1) {
            return 9 * this.getItemCount();
        } else {
            int i;
            // The loop stops at the first -1, and tag[8] is -1 in this branch, so it ends at
            // column 8 at the latest.
            for(i = 0; this.rows.get(this.getItemCount() - 1).getTag()[i] != -1; ++i) {
                ++numberElements;
            }

            return (this.getItemCount() - 1) * 9 + numberElements;
        }
    }

    /**
     * z is the linear index: z/9 picks the row and z%9 the column, so 23 reads row 2, column 5; no
     * range check is made.
     */
    public int getTagAt(int z) {
        return this.rows.get(z / 9).getTag()[z % 9];
    }

    /**
     * Same addressing as getTagAt.
     */
    public CharSequence getTextAt(int z) {
        return this.rows.get(z / 9).getText()[z % 9];
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Returns the size set by the last resize, or the first row's size if there was none; with no
     * rows and no resize, rows.get(0) throws.
     */
    public float getCellSize() {
        return this.cellTextSize == -1.0F ? this.rows.get(0).getSize() : this.cellTextSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myRow, int position) {
        // The cast holds because onCreateViewHolder creates only CellHolders.
        NumberGridAdapter.CellHolder holder = (CellHolder) myRow;
        this.bindCells(holder, position);
    }

    /**
     * The row is always appended at the end and position is used only for the notification, so
     * callers pass the item count from before the add.
     */
    public void addRow(RecycleViewData x, int position) {
        this.rows.add(x);
        this.notifyItemInserted(position);
    }

    /**
     * pos is the row, and gray is the column whose text bindCells draws in grey.
     */
    public void setGrayCell(int pos, int gray) {
        this.rows.get(pos).setGray(gray);
        this.notifyItemChanged(pos);
    }

    /**
     * Flags up to four enabled cells around (pos1, pos2) with the hint mark: the previous and the
     * next enabled cell in reading order, and the nearest enabled cells above and below in the
     * same column. Each found index goes into hintLeft, hintUp, hintRight or hintDown for
     * clearHints; a direction with no match keeps 0. Only status is checked, so an empty slot
     * whose status is true also counts as found.
     */
    public void markHints(int pos1, int pos2) {
        hintDown = 0;
        hintRight = 0;
        hintUp = 0;
        hintLeft = 0;
        int x = pos1;
        int y = pos2;

        //Vorheriges freies Element suchen
        while(x >= 0) {
            // Reading order backwards: stepping left past column 0 wraps to column 8 of the row
            // above, e.g. from (2, 0) the first cell tried is (1, 8), index 17; stepping back from
            // row 0 ends the search.
            --y;
            if (y < 0) {
                --x;
                if (x < 0) {
                    break;
                }

                y = 8;
            }

            int pos = x * 9 + y;
            if (this.isStatusAt(pos)) {
                this.rows.get(x).setHinweisElement(y, true);
                this.hintLeft = pos;
                this.notifyItemChanged(x);
                break;
            }
        }

        //Freies Element darüber suchen
        for(x = pos1; x > 0; ) {
            --x;
            int pos = x * 9 + pos2;
            if (this.isStatusAt(pos)) {
                this.rows.get(x).setHinweisElement(pos2, true);
                this.hintUp = pos;
                this.notifyItemChanged(x);
                break;
            }
        }

        x = pos1;
        y = pos2;

        //Nächstes freies Element suchen
        while(x < this.getItemCount()) {
            // Forward in reading order, wrapping from column 8 to column 0 of the next row and
            // stopping past the last row.
            ++y;
            if (y >= 9) {
                ++x;
                if (x >= this.getItemCount()) {
                    break;
                }

                y = 0;
            }

            int pos = x * 9 + y;
            if (this.isStatusAt(pos)) {
                this.rows.get(x).setHinweisElement(y, true);
                this.hintRight = pos;
                this.notifyItemChanged(x);
                break;
            }
        }

        //Freies Element darunter suchen
        for(x = pos1; x < this.getItemCount() - 1; ) {
            ++x;
            int pos = x * 9 + pos2;
            if (this.isStatusAt(pos)) {
                this.rows.get(x).setHinweisElement(pos2, true);
                this.hintDown = pos;
                this.notifyItemChanged(x);
                break;
            }
        }

    }

    //Textfarbe einer Ziffer aus den Einstellungen
    private int getColor(int number){
        // Maps a digit's color preference to a color int: the stored string is compared with the
        // entry names of that digit's R.id choices, and the matching R.color is resolved through
        // ContextCompat. An empty preference gives black; an unmatched string, or a number outside
        // 1 to 9, gives 0.
        switch(number){
            // Each digit reads its own preference getter and compares with its own ids, but the
            // thirteen colors and the fallbacks are the same in all nine cases.
            case 1 : {
                String color = ColorPreferences.getColorOne(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.one_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    // 0 as an ARGB color int has zero alpha.
                    return 0;
                }
            }
            // Digit 2 follows the digit-1 scheme with getColorTwo and the two_ ids; cases 3 to 9
            // do the same with their own getters and ids.
            case 2 : {
                String color = ColorPreferences.getColorTwo(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.two_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 3 : {
                String color = ColorPreferences.getColorThree(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.three_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 4 : {
                String color = ColorPreferences.getColorFour(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.four_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 5 : {
                String color = ColorPreferences.getColorFive(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.five_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 6 : {
                String color = ColorPreferences.getColorSix(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.six_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 7 : {
                String color = ColorPreferences.getColorSeven(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.seven_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 8 : {
                String color = ColorPreferences.getColorEight(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.eight_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }
            case 9 : {
                String color = ColorPreferences.getColorNine(this.context);
                if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_grey))) {
                    return ContextCompat.getColor(this.context, R.color.grey);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_black))) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_red))) {
                    return ContextCompat.getColor(this.context, R.color.red);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_indigo))) {
                    return ContextCompat.getColor(this.context, R.color.indigo);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_brown))) {
                    return ContextCompat.getColor(this.context, R.color.brown);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_pink))) {
                    return ContextCompat.getColor(this.context, R.color.pink);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_olive))) {
                    return ContextCompat.getColor(this.context, R.color.olive);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_gold))) {
                    return ContextCompat.getColor(this.context, R.color.gold);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_blue))) {
                    return ContextCompat.getColor(this.context, R.color.blue);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_purple))) {
                    return ContextCompat.getColor(this.context, R.color.purple);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_green))) {
                    return ContextCompat.getColor(this.context, R.color.green);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_orange))) {
                    return ContextCompat.getColor(this.context, R.color.orange);
                } else if (color.equals(this.context.getResources().getResourceEntryName(R.id.nine_teal))) {
                    return ContextCompat.getColor(this.context, R.color.teal);
                } else if (color.equals("")) {
                    return ContextCompat.getColor(this.context, R.color.black);
                } else {
                    return 0;
                }
            }


            // bindCells calls this only for 1 to 9, so this branch is not reached from there.
            default:
                return 0;

        }

    }




    /**
     * Divides pixels by the display's scaledDensity, which includes the user's font scale; e.g. 42
     * px at a scaledDensity of 3.0 gives 14 sp, which setTextSize with COMPLEX_UNIT_SP turns back
     * into 42 px.
     */
    public static float pxToSp(Context context, float pixel) {
        Resources r = context.getResources();
        return pixel / r.getDisplayMetrics().scaledDensity;
    }

    /**
     * Same row/column split as getTagAt; true means the cell is still in play.
     */
    public boolean isStatusAt(int z) {
        return this.rows.get(z / 9).isStatus()[z % 9];
    }

    /**
     * Grows every row's size by one pixel, so button height, row height and text size all grow on
     * the full rebind; cellTextSize records the new size so that rows appended later match it.
     */
    public void increaseSize() {
        for(int i = 0; i < this.getItemCount(); ++i) {
            this.rows.get(i).setSize(this.rows.get(i).getSize() + 1.0F);
        }

        // The guard leaves cellTextSize at -1 on an empty grid instead of reading rows.get(0).
        if (!this.rows.isEmpty()) {
            this.cellTextSize = this.rows.get(0).getSize();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Mirror of increaseSize; the size is not clamped here, so repeated calls keep lowering it.
     */
    public void decreaseSize() {
        for(int i = 0; i < this.getItemCount(); ++i) {
            this.rows.get(i).setSize(this.rows.get(i).getSize() - 1.0F);
        }

        if (!this.rows.isEmpty()) {
            this.cellTextSize = this.rows.get(0).getSize();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Should equal the number of empty slots in the last row, because appendCells fills exactly
     * this many before it starts new rows.
     */
    public void setPendingSlots(int count) {
        this.pendingSlots = count;
    }

    /**
     * Next tag appendCells hands out; trimRows sets it to countCells(), so numbering continues
     * right after the last filled cell.
     */
    public void setFilledCount(int count) {
        this.filledCount = count;
    }

    /**
     * Removes every filled cell in column number from all rows and slides the remaining cells
     * forward in reading order, renumbering their tags 0, 1, 2 and onward. z1 and z2 are the write
     * row and column; the write index never passes the read index, so cells are copied only onto
     * slots already read. Returns how many cells were removed; hint marks and the gray column do
     * not move with the cells.
     */
    public int removeNumber(int number) {
        this.removedCount = 0;
        int elementCounter = 0; // Anzahl bisher behaltener Elemente
        int z1 = 0;
        int z2 = 0;

        for(int i = 0; i < this.getItemCount(); ++i) {
            for(int j = 0; j < 9; ++j) {
                // A kept cell gets the next running number as its tag, and its text, status and
                // help flag are copied to the write slot.
                if (j != number && this.rows.get(i).getTag()[j] != -1) { //Element behalten und nach vorne schieben
                    this.rows.get(z1).setTagElement(z2, elementCounter); //Element an richtigen Platz setzen
                    this.rows.get(z1).setTextElement(z2, this.rows.get(i).getText()[j]);
                    this.rows.get(z1).setStatusElement(z2, this.rows.get(i).isStatus()[j]);
                    this.rows.get(z1).setHilfeElement(z2, this.rows.get(i).getHilfe()[j]);
                    ++z2;
                    ++elementCounter;
                    if (z2 >= 9) {
                        ++z1;
                        z2 = 0;
                    }
                } else if (j == number && this.rows.get(i).getTag()[j] != -1) {
                    ++this.removedCount;
                }
            }
        }

        // Clears the rest of the last written row: tag -1, empty text, status true, no help flag;
        // with no rows at all, rows.get(z1) throws here.
        for(int i = z2; i < 9; ++i) { //Leere Zellen leer setzen
            this.rows.get(z1).setTagElement(i, -1);
            this.rows.get(z1).setTextElement(i, "");
            this.rows.get(z1).setStatusElement(i, true);
            this.rows.get(z1).setHilfeElement(i, false);
        }
        // z2 == 0 means the write row received nothing, so it is dropped too; when every cell was
        // removed, z1 becomes -1 and all rows go.
        if(z2 == 0){
            z1--;
        }
        int numberOfRows = this.getItemCount();

        // Always removes index z1 + 1, since each removal shifts the following rows up;
        // notifyDataSetChanged afterwards rebinds everything.
        for(int i = z1 + 1; i < numberOfRows; ++i) { //Zeilen löschen nach gelöschten Elementen
            this.rows.remove(z1 + 1);
            this.notifyItemRemoved(z1 + 1);
        }

        this.notifyDataSetChanged();
        // Example: pendingSlots 4 (32 cells) with 7 removed gives (4 + 7) % 9 = 2, which matches
        // 25 cells in three rows of 27 slots.
        this.filledCount -= this.removedCount;
        this.pendingSlots = (this.pendingSlots + this.removedCount % 9) % 9;
        return this.removedCount;
    }

    /**
     * Copies every enabled, non-empty cell to the end of the grid in reading order, with fresh
     * tags taken from filledCount. pos is fixed before anything is added, so cells appended during
     * this call are not scanned again.
     */
    private void appendCells() { //Noch nicht gestrichene Elemente hinten anhängen
        CharSequence[] numberText = new CharSequence[9];
        int[] numberTag = new int[9];
        short[] statuses = new short[]{100, 100, 100, 100, 100, 100, 100, 100, 100};
        int pos = this.countCells();

        int solvedIndex;
        // First the free slots of the last row are filled: e.g. with six filled cells there and
        // pendingSlots 3, the first three enabled cells are collected into buffer slots 0 to 2,
        // and mergeRow places them at columns 6 to 8.
        if (this.pendingSlots > 0) {
            //Zuerst freie Plätze der letzten Reihe auffüllen
            int filledSlots = 0;
            for(solvedIndex = 0; solvedIndex < pos && this.pendingSlots != 0; ++solvedIndex) {
                if (this.isStatusAt(solvedIndex) && this.getTagAt(solvedIndex) != -1) {
                    numberText[filledSlots] = this.getTextAt(solvedIndex);
                    numberTag[filledSlots] = this.filledCount++;
                    --this.pendingSlots;
                    ++filledSlots;
                }
            }
            // The scan reached the end of the old cells, whether or not every free slot got
            // filled: the rest of the buffer is padded with null and -1, merged, and the method
            // ends with pendingSlots holding the slots still free.
            if (this.pendingSlots >= 0 && solvedIndex >= pos) {
                for(int h = filledSlots; h < 9; ++h) {
                    numberText[h] = null;
                    numberTag[h] = -1;
                }

                this.mergeRow(new RecycleViewData(numberText, numberTag,this.gridSize / 9, this.getCellSize(), -1, statuses), this.getItemCount() - 1);
                return;
            }
            // All free slots were filled; mergeRow copies only as many buffer cells as the last
            // row had free, and the scan continues from solvedIndex.
            this.mergeRow(new RecycleViewData(numberText, numberTag, this.gridSize / 9, this.getCellSize(), -1, statuses), this.getItemCount() - 1);
        } else {
            solvedIndex = 0;
        }

        int solvedSlots = 0;
        // The remaining cells go into new rows of nine; each time a row fills, the buffer arrays
        // are handed to addRow and then refilled for the next row.
        for(int i = solvedIndex; i < pos; ++i) {
            if (this.isStatusAt(i) && this.getTagAt(i) != -1) {
                numberText[solvedSlots] = this.getTextAt(i);
                numberTag[solvedSlots] = this.filledCount++;
                ++solvedSlots;
                if (solvedSlots >= 9) {
                    this.addRow(new RecycleViewData(numberText, numberTag, this.gridSize / 9, this.getCellSize(), -1, statuses), this.getItemCount());
                    solvedSlots = 0;
                }
            }
        }
        // A leftover partial row is padded with null text and tag -1, and its empty count becomes
        // the new pendingSlots; e.g. 4 leftover cells give 5.
        if (solvedSlots > 0) {
            this.pendingSlots = 9 - solvedSlots;

            for(int i = solvedSlots; i < 9; ++i) {
                numberText[i] = null;
                numberTag[i] = -1;
            }

            this.addRow(new RecycleViewData(numberText, numberTag, this.gridSize / 9, this.getCellSize(), -1, statuses), this.getItemCount());
        }

    }

    /**
     * Records the cell count in boardCells, appends all enabled cells through appendCells, hides
     * the progress bar and calls the activity's persistGame and refreshHints. gridSize is stored
     * before appendCells because the new rows take their cell width from it. Returns the cell
     * count from before the append.
     */
    public int startCheck(ProgressBar progressBar, int gridSize, NumberGameActivity mode) {

        Log.e("TAG","Size vor Check " +  String.valueOf(this.countCells()));
        // Rows times nine minus the free slots; e.g. 4 rows with pendingSlots 4 gives 32, equal to
        // countCells when pendingSlots matches the last row.
        boardCells = NumberGridAdapter.this.getItemCount()*9 - pendingSlots;
        Log.e("TAG","CheckRueckgaengig vor Check " +  String.valueOf(this.countCells()));
        this.progressBar = progressBar;
        this.gridSize = gridSize;
        modeActivity = mode;
        this.appendCells();

        progressBar.setVisibility(View.INVISIBLE);

        // These activity calls run only after the rows have been appended.
        mode.persistGame();
        mode.refreshHints();
        return boardCells;
    }

    /**
     * -1 matches no column in bindCells, so no cell is drawn grey.
     */
    public void clearGray(int x, int y) {
        this.rows.get(x).setGray(-1);
        this.notifyItemChanged(x);
    }

    /**
     * Cuts the grid back to boardCells cells and removes what the last startCheck appended.
     * Example with boardCells 32: rows after index 4 are removed, row 3 keeps columns 0 to 4 and
     * has 5 to 8 cleared, pendingSlots becomes 4 and filledCount 32. With boardCells 27, row 3 is
     * removed as well, which leaves three full rows and pendingSlots 0.
     */
    public void trimRows(){
        // Removing the fixed index boardCells/9 + 1 again and again deletes every row after it,
        // since each removal shifts the rest up.
        for(int x = getItemCount(); x > (this.boardCells/9) + 1; --x){
            rows.remove((this.boardCells/9) + 1);

        }
        int cellnumber;
        if(this.boardCells % 9 != 0){
            cellnumber = this.boardCells % 9;
            this.pendingSlots = 9 - this.boardCells % 9;
            // Cleared slots get status true, tag -1 and empty text, like the empty slots
            // removeNumber leaves; their help flag is left as it was.
            for(int z = cellnumber; z < 9; z++){
                rows.get(this.boardCells/9).setStatusElement(z, true);
                rows.get(this.boardCells/9).setTagElement(z, -1);
                rows.get(this.boardCells/9).setTextElement(z,"");
            }
        }else{
            // rows.remove(boardCells/9) needs a row at that index, so this branch throws if the
            // grid has only boardCells/9 rows.
            this.pendingSlots = 0;
            rows.remove(this.boardCells/9);
        }



                this.notifyDataSetChanged();
                // filledCount is reset from the trimmed grid, so the next append continues the
                // numbering from there.
                filledCount = countCells();
                if(this.boardCells % 9 != 0){
                    this.pendingSlots = 9 - this.boardCells % 9;
                }else{
                    this.pendingSlots = 0;
                }
    }

    /**
     * Removes the hint marks set by markHints and resets the four indices to -1. Nothing happens
     * unless all four stored indices differ from -1, so a second call in a row does nothing.
     */
    public void clearHints() {
        if (this.hintLeft != -1 && this.hintUp != -1 && this.hintRight != -1 && this.hintDown != -1) {
            boolean error = false;

            // Each direction is cleared in its own try block: rows may have been removed since the
            // marks were set, so a stored index can point past the list, and a failure in one
            // direction does not stop the others.
            try {
                this.rows.get(this.hintLeft / 9).setHinweisElement(this.hintLeft % 9, false);
                this.notifyItemChanged(this.hintLeft / 9);
            } catch (IndexOutOfBoundsException e) {
                error = true;
            }

            try {
                this.rows.get(this.hintUp / 9).setHinweisElement(this.hintUp % 9, false);
                this.notifyItemChanged(this.hintUp / 9);
            } catch (IndexOutOfBoundsException e) {
                error = true;
            }

            try {
                this.rows.get(this.hintRight / 9).setHinweisElement(this.hintRight % 9, false);
                this.notifyItemChanged(this.hintRight / 9);
            } catch (IndexOutOfBoundsException e) {
                error = true;
            }

            try {
                this.rows.get(this.hintDown / 9).setHinweisElement(this.hintDown % 9, false);
                this.notifyItemChanged(this.hintDown / 9);
            } catch (IndexOutOfBoundsException e) {
                error = true;
            }

            //Bei einem Fehler alles neu zeichnen
            if (error && this.countCells() < 2000) {
                this.notifyDataSetChanged();
            }

            this.hintDown = -1;
            this.hintUp = -1;
            this.hintRight = -1;
            this.hintLeft = -1;
        }

    }

    /**
     * Compares the background preference with the entry names of the bg_ ids and sets the matching
     * color on the row layout; if nothing matches, the background is left unchanged. The
     * preference is read again for each comparison.
     */
    private void applyThemeBackground(LinearLayout layout) {
        if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_grey))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_black))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_red))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_indigo))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.indigo));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_brown))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.brown));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_pink))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.pink));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_olive))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.olive));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_gold))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.gold));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_blue))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_purple))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.purple));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_green))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_orange))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
        } else if (ColorPreferences.getBackgroundColor(context).equals(context.getResources().getResourceEntryName(R.id.bg_teal))) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.teal));
        }
    }

}
