package com.rendato.util.diff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One parsed diff hunk: its type, start line, affected line count, the left and right counts it
 * came from, and any irrelevant line numbers.
 */
public class Difference implements Serializable
{
    // type (or operation code) constants
    public static final int DELETE = 0;
    public static final int ADD = 1;
    public static final int CHANGE = 2;
   
   private static Difference[] EMPTY_LIST = new Difference[0];
   
   // actual fields
   private int type = DELETE;
   private int start = 0;
   private int length = 0;
   private int origLLength = 0;
   private int origRLength = 0;
   private ArrayList<Integer> irrelevant = new ArrayList<Integer>();
   
   // offset of the line number within the first token (after the 'a'/'d' operation character)
   private static int LINE_POS = 1;
   
   public Difference(final int type, final int start, final int length, final int origLLength,
                     final int origRLength)
   {
      // Passes null for irrelevant, replacing the field's empty list, so getIrrelevant can return
      // null.
      this(type, start, length, origLLength, origRLength, null);
   }

   public Difference(final int type, final int start, final int length, final int origLLength,
                     final int origRLength, final ArrayList<Integer> irrelevant)
   {
      // Only DELETE, ADD and CHANGE (0 to 2) are accepted; any other type throws.
      if (type <= CHANGE && type >= DELETE) {
         this.type = type;
         this.start = start;
         this.length = length;
         this.irrelevant = irrelevant;
         this.origLLength = origLLength;
         this.origRLength = origRLength;
      } else {
         throw new IllegalArgumentException("Bad Difference type = " + type);
      }
   }

   public int getType()
   {
      return type;
   }

   public int getStart()
   {
      return start;
   }

   public int getLength()
   {
      return length;
   }
   
   public ArrayList<Integer> getIrrelevant()
   {
      return irrelevant;
   }

   public int getLeftOrigLength()
   {
      return origLLength;
   }

   public int getRightOrigLength()
   {
      return origRLength;
   }
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer();

      buf.append("\n----Difference: ");
      buf.append("\n  type = ");
      buf.append((type == ADD) ? "ADD" : ((type == DELETE) ? "DELETE" : "CHANGE"));
      buf.append("\n  start = ");
      buf.append(start);
      buf.append("\n  length = ");
      buf.append(length);
      buf.append("\n  origLLength = ");
      buf.append(origLLength);
      buf.append("\n  origRLength = ");
      buf.append(origRLength);
      buf.append("\n  irrelvant lines = ");
      if (irrelevant != null) {
         for (int i = 0; i < irrelevant.size(); i++) {
            buf.append(irrelevant.get(i) + " ");
         }
      }
      buf.append("\n");
      buf.append("----");
      return buf.toString();
   }

   /**
    * parse out individual differences from parsed diff output, one diff per line;
    * each diff line is "a<line> <count> [irrelevant lines...]" or
    * "d<line> <count> [irrelevant lines...]", and an add line is followed by
    * <count> content lines which are skipped
    *
    * a delete line directly followed by an overlapping add line is combined
    * into a single CHANGE
    */
   public static Difference[] getDiffs(final String parseDiffs)
   {
      // Null or empty input returns the shared zero-length EMPTY_LIST. Lines starting with neither
      // 'a' nor 'd' are skipped.
      if (parseDiffs != null && parseDiffs.length() > 0) {
         List<Difference> diffs = new ArrayList<Difference>();
         
         // method to parse parseDiffs String
         String tokens_arr[] = parseDiffs.split("\\n");
        
         for (int current = 0; current < tokens_arr.length; current++) {
            String line = tokens_arr[current].trim();
            String next_line = null;
            if (current+1 < tokens_arr.length) {
               next_line = tokens_arr[current+1].trim();
            }
            // Tokens are split on single spaces; a missing count throws
            // ArrayIndexOutOfBoundsException and a non-numeric or empty token throws
            // NumberFormatException.
            String line_tok[] = line.split(" ");

            // note: consecutive delete/add lines are combined into one CHANGE, which is order
            // dependant: the delete line has to come first, then the add
            if (line.indexOf('d') == 0) {
               boolean delete = true;
               
               // Only the line directly after the delete is checked for an add to merge.
               if (next_line != null && next_line.indexOf('a') == 0) {
                  String nextline_tok[] = next_line.split(" ");
                  int nextline_num = (new Integer(nextline_tok[0].substring(LINE_POS))).intValue();
                  int nextnum_lines = (new Integer(nextline_tok[1])).intValue();
                  int num_lines = (new Integer(line_tok[1])).intValue();
                  int line_num = (new Integer(line_tok[0].substring(LINE_POS))).intValue();
                  int delete_end = line_num + num_lines;
                  // Example: "d5 3" then "a6 2" gives delete_end 8, and 6 < 8, so one CHANGE with
                  // start 5, length 3, origLLength 2, origRLength 3. An add that does not overlap
                  // is handled on the next pass.
                  if (nextline_num < delete_end) 
                  {
                     // currently calculate the # of lines to replace by using the max #
                     // of affected lines, this may not be accurate in all cases
                     int new_num_lines = Math.max(num_lines, nextnum_lines);
                     
                     // ditch the next line 
                     current++;
                     
                     // and iterate to the end of this diff input
                     int max_line = current + nextnum_lines;
                     // Leaves current on the add's last content line, so the outer loop's
                     // increment lands on the next diff line.
                     for (int pos = current + 1; pos <= max_line; pos++) {
                        current++;
                     }
                     
                     // get any irrelevant lines, won't necessarily be any
                     ArrayList<Integer> irrelevant = new ArrayList<Integer>();
                     // Irrelevant line numbers come from the delete line only; any on the add line
                     // are dropped.
                     if (line_tok.length > 2) {
                        for (int j = 2; j < line_tok.length; j++) {
                           irrelevant.add(new Integer(line_tok[j]).intValue());
                        }
                     }
                     
                     Difference diff = new Difference(CHANGE, line_num, new_num_lines, nextnum_lines, num_lines,
                                                      irrelevant);
                     diffs.add(diff);
                     
                     // set the delete flag to false now
                     delete = false; 
                  }
               }
               if (delete) {
                  current = handleLine(line_tok, DELETE, diffs, current);   
               }
               
            } else if (line.indexOf('a') == 0) {
               // add diff
               current = handleLine(line_tok, ADD, diffs, current);
            }
         } // end for

         return diffs.toArray(new Difference[diffs.size()]);
      } else {
         return EMPTY_LIST;
      }
   }
   
   /**
    * handles a line diff (add or delete) and returns the index of the last
    * line consumed by this diff
    */
   private static int handleLine(final String[] line_tok, final int type, final List<Difference> diffs,
                                 int current)
   {
      int line_num = (new Integer(line_tok[0].substring(LINE_POS))).intValue();
      int num_lines = (new Integer(line_tok[1])).intValue();
            
      // A delete consumes only its own line; an add also consumes its num_lines content lines, and
      // current comes back on the last of them.
      if (type == ADD) {
         // ditch the subsequent lines of the ADD diff
         int max_line = current + num_lines;
         for (int pos = current + 1; pos <= max_line; pos++) {
            current++;
         }
      }
      
      // get any irrelevant lines, won't necessarily be any
      ArrayList<Integer> irrelevant = new ArrayList<Integer>();
      if (line_tok.length > 2) {
         for (int j = 2; j < line_tok.length; j++) {
            irrelevant.add(new Integer(line_tok[j]).intValue());
         }
      }
      
      // Single-sided diffs use num_lines for the length and both original counts.
      Difference diff = new Difference(type, line_num, num_lines, num_lines, num_lines, irrelevant);
      diffs.add(diff);

      return current;
   }

}
