/*
 * Holds display data for nine cells (a text, an int tag and a short state each) plus shared width,
 * size and gray values, and implements Serializable so the whole object can be passed as one
 * value. Each state packs three flags into decimal digits: hundreds for status, tens for Hilfe and
 * ones for Hinweis. The boolean getters decode these digits, and the element setters change them
 * by adding or subtracting 100, 10 or 1.
 */
package com.dralenia.zahlenspielpro.lars.recycle_view;

import java.io.Serializable;

public class RecycleViewData implements Serializable {
    private int            width;
    private float        size;
    private int            gray;
    private CharSequence[] text;
    private int[]        tag;
    private short[]        state;

    public RecycleViewData(CharSequence[] pText,
                           int[] pTag,
                           int  pWidth,
                           float pSize,
                           int    pGray,
                           short[] pState) {
        // The arrays always get nine slots. Inputs longer than nine make arraycopy throw, a null
        // input throws, and shorter inputs leave the remaining slots null or zero.
        text = new CharSequence[9]; tag = new int[9]; state = new short[9];
        System.arraycopy(pText,  0, text,  0, pText.length);
        System.arraycopy(pTag,   0, tag,   0, pTag .length);
        System.arraycopy(pState, 0, state, 0, pState.length);
        gray = pGray; width = pWidth; size = pSize;
    }

    public int     getGray()      { return gray;
    }
    public boolean[] getHilfe()    {
        boolean[] hilfe = new boolean[9];
        for (int i = 0; i < 9; i++) {
            // Reads the tens digit, so a state of 111 or 10 yields true and 101 yields false.
            if ((state[i] / 10) % 10 == 1) hilfe[i] = true;
            else                            hilfe[i] = false;
        }
        return hilfe;
    }
    public boolean[] getHinweis()  {
        boolean[] hinweis = new boolean[9];
        for (int i = 0; i < 9; i++) {
            if (state[i] % 10 == 1) hinweis[i] = true;
            else                     hinweis[i] = false;
        }
        return hinweis;
    }
    public float   getSize()      { return size;       }
    public int[]   getTag()       { return tag;        }
    public CharSequence[] getText() { return text;       }
    public int     getWidth()     { return width;      }
    public boolean[] isStatus()    {
        boolean[] status = new boolean[9];
        for (int i = 0; i < 9; i++) {
            // Only a hundreds value of exactly one counts, so 111 is true while 11 and 211 are
            // false.
            if (state[i] / 100 == 1) status[i] = true;
            else                      status[i] = false;
        }
        return status;
    }

    public void setGray(int gray)                         { this.gray = gray;    }
    /**
     * Replaces the whole state array without copying, so later element setters write into the
     * caller's array. setHinweis below does exactly the same.
     */
    public void setHilfe(short[] pState)                  { state = pState;      }
    public void setHilfeElement (int element, boolean bol){
        // Only a tens digit of 0 or 1 is changed. For example, 101 with true becomes 111, 111 with
        // false becomes 101, and any other digit is left as it is.
        if ((state[element]/10) % 10 == 0) {
            if (bol) state[element] += 10;
        } else if ((state[element]/10) % 10 == 1) {
            if (!bol) state[element] -= 10;
        }
    }
    public void setHinweis (short[] pState)               {
        state = pState;
    }
    public void setHinweisElement (int element, boolean bol){
        if (state[element] % 10 == 0) {
            if (bol) state[element] += 1;
        } else if (state[element] % 10 == 1) {
            if (!bol) state[element] -= 1;
        }
    }
    public void setSize(float size)                       { this.size = size;    }
    public void setStatus   (boolean[] status)            {
        for (int i = 0; i < 9; i++) {
            // Keeps the lower two digits and sets the hundreds to 1 or 0, so 11 with true becomes
            // 111 and 111 with false becomes 11. The array passed in needs at least nine entries.
            if (status[i]) state[i] = (short) (state[i] % 100 + 100);
            else         state[i] =  (short)  (state[i] % 100);
        }
    }
    public void setStatusElement   (int element, boolean bol){
        if (bol) state[element] = (short) (state[element] % 100 + 100);
        else     state[element] = (short) (state[element] % 100);
    }
    public void setTag(int[] pTag)                          { this.tag = pTag;     }
    public void setTagElement      (int element ,int pTag){ this.tag[element] = pTag;}
    public void setText(CharSequence[] pText)               { this.text = pText;   }
    public void setTextElement (int element, CharSequence pText){
        this.text[element] = pText;
    }
    public void setWidth(int width)                       { this.width = width;  }
}
