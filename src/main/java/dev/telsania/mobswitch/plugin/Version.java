package dev.telsania.mobswitch.plugin;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Version parses a dotted server version, such as `1.16.5`, and compares
 * it to others part by part.
 */
public class Version implements Comparable<Version>
{
   /**
    * Creates a Version object from a string of numbers separated by `.`.
    *
    * @param version a String containing the version to parse.
    */
   public Version(String version)
   {
      this.version = version;
      this.parts = Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
   }
   
   /**
    * Get a part of the version; a part the version doesn't have counts as 0.
    *
    * @param index the position of the part, from 0.
    * @return the part's number.
    */
   private int getPart(int index)
   {  return index < parts.length ? parts[index] : 0;  }
   
   /** {@inheritDoc} */
   @Override
   public int compareTo(@NotNull Version that)
   {
      for (int index = 0; index < Math.max(parts.length, that.parts.length); index++) {
         int partialResult = Integer.compare(getPart(index), that.getPart(index));
         if (partialResult != 0)
            return partialResult;
      }
      return 0;
   }
   
   /** {@inheritDoc} */
   @Override
   public String toString()
   {  return version;   }
   
   private final String version;
   private final int[] parts;
}
