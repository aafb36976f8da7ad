/*
 * Works out how many 100-unit blocks cover a width, rounding up so a partial span gets its own
 * block.
 */
package game.assets;

public class BlockSet {

    final static float BLOCK_SIZE = 100;

    public BlockSet(final float w) {
        createBlocks(w);
    }

    public void reset() {

    }

    public final Block[] createBlocks(final float w) {
        // Example: a w of 250 gives 2 whole blocks plus 1 for the 50 left over, so 3 blocks; a w
        // of 0 gives an empty array.
        int count = (int) (w / BLOCK_SIZE);
        if (w % BLOCK_SIZE > 0) {
            count++;
        }

        final Block[] blocks = new Block[count];

        for (int i = 0; i < count; i++) {
            blocks[i] = new Block(255, 0, 0, BLOCK_SIZE);
        }
        return blocks;
    }

    public class Block {

        public Block(final int r, final int g, final int b, final float s) {

        }

    }
}
