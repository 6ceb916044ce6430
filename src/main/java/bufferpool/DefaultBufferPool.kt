package bufferpool

import io.ktor.utils.io.bits.Memory
import java.nio.ByteBuffer

/**
 * Simple implementation of [BufferPool] that allocates a buffer on request and does nothing on release.
 */
@PublishedApi
internal object DefaultBufferPool : BufferPool {
  override fun allocate(size: Int): ByteBuffer {
    return Memory(ByteBuffer.allocate(size)).buffer
  }

  fun allocateLong(size: Long): ByteBuffer {
    // Sizes of Int.MAX_VALUE and above fail here, so toInt below never truncates.
    if (size >= Int.MAX_VALUE) throw IllegalArgumentException("Long value $size of size doesn't fit into 32-bit integer")
    return allocate(size.toInt())
  }

  /**
   * Nothing is pooled, so released buffers are left to garbage collection.
   */
  override fun release(instance: ByteBuffer) {
  }
}
