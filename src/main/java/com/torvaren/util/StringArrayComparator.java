/*
 * Orders string arrays by the entry at one fixed column, using case-sensitive lexicographic
 * String.compareTo.
 */
package com.torvaren.util;

import java.util.Comparator;

/**
 * Compares a column of string arrays.
 */
public class StringArrayComparator implements Comparator {

   private int columnIndex;

   public StringArrayComparator(final int columnToCompare) {
      columnIndex = columnToCompare;
   }

   @Override
   public int compare(final Object array1, final Object array2) {
      final String[] firstArray = (String[])array1;
      final String[] secondArray = (String[])array2;

      // Numbers stored as text sort by their characters, so "10" comes before "9"; a null entry in
      // the column throws NullPointerException.
      return firstArray[columnIndex].compareTo(secondArray[columnIndex]);
   }
}
