/*
 * Keeps objects in an ArrayList that is read in order like a queue but never shrinks. front is the
 * index of the last item taken and back the index of the last item added, and both start at -1.
 * push appends and moves back, pop moves front and returns that item, and reset sets front back to
 * -1 so the same items can be read again. cloneMe makes a field copy that shares the same list.
 */
package com.dravomex.dynamicpdf;

import java.util.ArrayList;

public class ObjectSequence implements Cloneable {

   /**
    * Prefix for the GeneratorException thrown by cloneMe, built at class load.
    */
   private static final String cloneErrorMessage = decodeString(103, stringToChars(""));
   //此子表项ArrayList包含所有数量的对象
   private ArrayList items = null;
   private int front = -1;
   private int back = -1;

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         char c = chars[i];
         char c1;

         switch (i % 7) {
            case 0:
               c1 = '\u0019';
               break;

            case 1:
               c1 = '\u0020';
               break;

            case 2:
               c1 = '\u006b';
               break;

            case 3:
               c1 = '\u004e';
               break;

            case 4:
               c1 = '\u00eb';
               break;

            case 5:
               c1 = '\u00d8';
               break;

            default:
               c1 = '\u004d';
               break;
         }

         chars[i] = (char)(c ^ key ^ c1);
      }

      return new String(chars).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();

      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 'M');
      }

      return chars;
   }

   private static GeneratorException rethrow(GeneratorException exception) {
      return exception;
   }

   //创建序列对象的浅克隆，克隆对象与原对象共享项目列表
   public ObjectSequence cloneMe() {

      ObjectSequence copy;

      try {
         // Object.clone copies the fields, so both objects use one list, but each keeps its own
         // front and back.
         copy = (ObjectSequence)super.clone();
      } catch (CloneNotSupportedException cloneNotSupportedException) {
         throw new GeneratorException(new StringBuffer().
                 append(cloneErrorMessage)
                 .append(cloneNotSupportedException).toString());
      }

      return copy;
   }

   //得到队列中正面项目的索引
   public int getFront() {
      return front;
   }

   //得到队列中正面项目之后的项目
   public Object getNext() {

      // Reads ahead without moving front; when no item follows, ArrayList.get throws
      // IndexOutOfBoundsException.
      return items.get(front + 1);
   }

   //判断队列里是否还有更多的数据项
   public boolean hasNext() {
      int i = front;
      int j = items != null ? items.size() : 0;

      // Compares front with the list size rather than with back.
      return i != j - 1;
   }

   //判断是否为空
   public boolean isEmpty() {
      int i = front;
      int j = back;

      return i == j;
   }



   public boolean isNull() {
      int i = items != null ? items.size() : 0;

      // True once the list holds at least one item.
      return i >= 1;
   }

   //获取队列中项目的数目
   public int length() {

      return items != null ? items.size() : 0;
   }

   //获取下一个将要出队的项目
   public Object pop() {
      int i = front;
      int j = back;

      // Returns null when every added item has already been taken.
      if (i == j) {
         return null;
      } else {
         front++;

         return items.get(front);
      }
   }

   //添加物体到队列
   public void push(Object item) {
      int[] flags = FlowControl.getFlags();

      // The list is created on the first push.
      if (items == null) {
         items = new ArrayList();
         items.add(item);
         back++;

         if (flags != null) {
            return;
         }
      }

      items.add(item);
      back++;
   }

   //重置队列位置
   public void reset() {
      // Only front is rewound; the items stay, so pop returns them again from the first.
      front = -1;
   }
}
