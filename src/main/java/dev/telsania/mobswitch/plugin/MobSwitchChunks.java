/*
 * Records a set of chunks as keys made of world name and x/z coordinates, not as Chunk objects.
 * add builds a ChunkKey, and the HashSet drops any duplicates. asList exports each key as a
 * three-element list of world, x and z, and fromList rebuilds a key from such a list. getChunk
 * resolves a key through the server.
 */
package dev.telsania.mobswitch.plugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Server;
import org.bukkit.World;

public class MobSwitchChunks
{
	public MobSwitchChunks(MobSwitchPlugin plugin) {
	}
	
	public void add(Chunk chunk) {
		// Chunks are stored by world name and coordinates.
		ChunkKey chunkKey = new ChunkKey(
				chunk.getWorld().getName(),
				chunk.getX(),
				chunk.getZ() );
		chunkKeySet.add(chunkKey);
	}
	
	public void clear() {
		chunkKeySet.clear();
	}
	
	/**
	 * The order follows HashSet iteration, so it is unspecified. Stream.toList returns an
	 * unmodifiable list.
	 */
	public List<Object> asList() {
		return chunkKeySet.stream()
				.<Object>map(k -> k.asList())
				.toList();
	}
	
	//////////////////////////////////////////////////////////////////////
	
	private final Set<ChunkKey> chunkKeySet = new HashSet<ChunkKey>();
	
	//////////////////////////////////////////////////////////////////////
	
	/// Identifies a chunk by world name and coordinates.
	///
	static class ChunkKey {
		
		public ChunkKey(String world, int x, int z) {
			this.world = world;
			this.x = x;
			this.z = z;
		}
		
		public List<Object> asList() {
			List<Object> list = new ArrayList<Object>();
			list.add(world);
			list.add(x);
			list.add(z);
			return list;
		}
		
		/// Returns null when the world isn't loaded.
		///
		public Chunk getChunk(Server server) {
			World world = server.getWorld(this.world);
			if(world == null)
				return null;
			
			return world.getChunkAt(this.x, this.z);
		}
		
		@Override
		public String toString() {
			return String.format("%s[%d,%d]", world, x, z);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ChunkKey other))
				return false;
			return (x == other.x) &&
					(z == other.z) &&
					(world.equals(other.world));
		}
		
		/**
		 * For example, x=1 and z=2 give 1<<2=4, then 4^2=6, then 6<<2=24, which is then XORed with
		 * the world name's hash. It uses the same three fields as equals, so the two stay
		 * consistent.
		 */
		@Override
		public int hashCode() {
			int hashCode = x;
			hashCode <<= 2;
			hashCode ^= z;
			hashCode <<= 2;
			hashCode ^= world.hashCode();
			return hashCode;
		}
		
		/**
		 * Returns null when the list does not hold exactly three entries or when any entry is
		 * null. An entry of the wrong type throws ClassCastException from these casts.
		 */
		public static ChunkKey fromList(List<Object> fields) {
			if(fields.size() != 3)
				return null;
			
			String worldName = (String) fields.get(0);
			Integer xVal = (Integer) fields.get(1);
			Integer zVal = (Integer) fields.get(2);
			
			// Make sure no unboxing of null occurs:
			if (worldName == null || xVal == null || zVal == null) {
				return null;
			}
			
			return new ChunkKey(worldName, xVal, zVal);
		}
		
		private final String world;
		private final int x;
		private final int z;
	}
}
