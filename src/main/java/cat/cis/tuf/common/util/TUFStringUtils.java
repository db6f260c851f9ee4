package cat.cis.tuf.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

/**
 * String utilities.
 *
 */
public class TUFStringUtils
{
   private static final TUFStringUtils INSTANCE = new TUFStringUtils();

   public static TUFStringUtils getInstance()
   {
      return INSTANCE;
   }

   /**
    * @param list items separated by any of the delimiters
    * @return the items in order, trimmed, empty ones skipped
    */
   public Collection listToCollection(String list, String delimiters)
   {
      ArrayList items = new ArrayList();
      StringTokenizer st = new StringTokenizer(list, delimiters);

      while (st.hasMoreTokens()) {
         String item = st.nextToken().trim();

         if (item.length() > 0) {
            items.add(item);
         }
      }

      return items;
   }
}
