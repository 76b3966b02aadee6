package plugin

import com.lordaren.ixvanex.common.plugin.SequenceProviderInterface
import java.util.concurrent.atomic.AtomicInteger

/**
 * The sequence SdkBuilder falls back to when no provider is given: 0, 1, 2, ... counted in this process.
 */
class DefaultSequenceProvider : SequenceProviderInterface {
    private val sequence = AtomicInteger(0)

    override fun nextSequence(): Int = sequence.getAndIncrement()
}
