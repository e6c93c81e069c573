package dev.telsania.mobswitch.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * BukkitVersion can parse a version string and offer APIs to
 * evaluate its content.
 */
public class BukkitVersion implements Comparable<BukkitVersion>
{
   /**
    * Creates a BukkitVersion object from a string structured like the output of
    * `Server.getBukkitVersion()`. The part before the first `-` is parsed as the
    * server version; the remaining `-`-separated parts are kept for comparison.
    *
    * @param version a String containing a BukkitVersion to parse, decompose
    *                and compare to others.
    */
   public BukkitVersion(String version)
   {
      // A null version is rejected here so that split below cannot throw a NullPointerException.
      if (version == null)
         throw new IllegalArgumentException("BukkitVersion can not be null");
      this.version = version;
      // For example, "1.18.1-R0.1-SNAPSHOT" gives server version "1.18.1" and parts ["R0.1",
      // "SNAPSHOT"]. The copy into an ArrayList is needed because the stream's list is
      // unmodifiable and remove(0) would fail on it.
      List<String> parts = new ArrayList<>(Arrays.stream(version.split("-")).toList());
      this.serverVersion = new Version(parts.remove(0));
      this.parts = parts.toArray(new String[0]);
   }
   
   /**
    * Get the original string provided to the constructor.
    *
    * @return the version string provided to the constructor.
    */
   public final String get()
   {  return version;   }
   
   /**
    * Just a getter with a meaningful name for the compareTo algorithm.
    *
    * @return the parsed server version.
    */
   public final Version getServerVersion()
   {  return serverVersion;    }
   
   /**
    * Just a getter with a meaningful name for the compareTo algorithm.
    *
    * @return the parsed portion of the version after the first `-`.
    */
   public final String[] getParts()
   {  return parts;  }
   
   /** {@inheritDoc} */
   @Override
   public int compareTo(@NotNull BukkitVersion that) {
      // The server version decides first. The parts only break a tie.
      int partialResult = getServerVersion().compareTo(that.getServerVersion());
      if (partialResult != 0)
         return partialResult;
      // The parts are compared element by element as strings. If one array is a prefix of the
      // other, the shorter one sorts first.
      return Arrays.compare(getParts(), that.getParts());
   }
   
   /** {@inheritDoc} */
   @Override
   public boolean equals(Object that)
   {
      if(!(that instanceof BukkitVersion thatVersion))
         return false;
      // Equality is defined through compareTo, so it agrees with the ordering.
      return compareTo(thatVersion) == 0;
   }
   
   private final String version;
   private final Version serverVersion;
   private final String[] parts;
}
