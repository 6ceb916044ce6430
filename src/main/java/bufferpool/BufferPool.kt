package bufferpool

import java.nio.ByteBuffer

/**
 * Source of [ByteBuffer] instances.
 */
public interface BufferPool {
  /**
   * Returns a buffer for size bytes, later handed back through release.
   */
  public fun allocate(size: Int): ByteBuffer

  /**
   * Release [instance].
   */
  public fun release(instance: ByteBuffer)
}
