/*
 * Named group of Item entries; the nested Section is itself an Item carrying a label and a value.
 */
package app.livetv.model;

import java.util.ArrayList;

public class ItemGroup {
    public String groupName;
    public ArrayList<Item> items;

    public ItemGroup() {

    }


    public static class Section extends Item {

        public String label;
        public String value;
    }
}
