/*
 * Configures a GCM-mode cipher with a fixed 256-bit key, a 128-bit block and a 128-bit tag, and
 * produces per-message ciphers from it. createCipher without a tag builds an Encryptor, and with a
 * tag it builds a Decryptor. Each one wraps its own GcmEngine, sets the no-padding, stream and
 * AEAD flags, and forwards update, final and tag calls to that engine. The counter and
 * reverseOrder settings are copied into each cipher when it is built, so setCounter and
 * setReverseOrder must be called before createCipher to take effect.
 */
package RenneRix;

public class GcmBlockMode extends BaseCipher {

    /**
     * Starting value handed to each new engine's init; changing it reaches only ciphers created
     * afterwards.
     */
    private long counter = 0;
    private boolean reverseOrder = false;
    public GcmBlockMode() throws CryptoException {
        blockSizes = new KeySizeSpec[]{ new KeySizeSpec(128, 128, 0)};
        keySizes = new KeySizeSpec[]{ new KeySizeSpec(256, 256, 0)};
        tagSizes = new KeySizeSpec[]{new KeySizeSpec(128, 128, 64)};
        keySize = 256;
        blockSize = 128;
        macSize = 128;
        reverseOrder = false;
        // Sets the tag length from macSize (128), so the tagless createCipher has a value to pass
        // on through getTagLength.
        setTagLength(macSize);
    }
    
    @Override
    public void generateKey() throws CryptoException {
        // 256 / 8 gives a 32-byte random key.
        setKey(RandomBytes.generate(keySize / 8));
    }
    
    @Override
    public void generateIv() throws CryptoException {
        // The IV is 12 random bytes, separate from the 16-byte block size.
        setIv(RandomBytes.generate(12));
    }

    public void setCounter(long counter){
        this.counter = counter;
    }

    public void setReverseOrder(boolean value){
        this.reverseOrder = value;
    }

    @Override
    public AeadCipher createCipher(byte[] key, byte[] iv, byte[] aad) throws CryptoException {
        // Without a tag argument this builds an Encryptor that is given only the configured tag
        // length.
        return new Encryptor(key, iv, aad, getTagLength(), counter, reverseOrder);
    }
    
    @Override
    public AeadCipher createCipher(byte[] key, byte[] iv, byte[] aad, byte[] tag) throws CryptoException {
        // With a tag argument this builds a Decryptor, which hands the tag to its engine.
        return new Decryptor(key, iv, aad, tag, counter, reverseOrder);
    }
    
    class Decryptor extends GcmDecryptBase implements AeadCipher {

        private GcmEngine engine = new GcmEngine();
        Decryptor(byte[] key, byte[] iv, byte[] aad, byte[] tag, long counter, boolean reverseOrder) throws CryptoException {
            super(iv, 16, 16, 1, 1, 16);
            noPadding = true;
            streamMode = true;
            aeadMode = true;
            
            // Same init as the Encryptor's, except that the received tag is supplied, 16 is given
            // where the Encryptor passes the configured tag length, and the last argument is
            // false.
            engine.init(key, iv, aad, tag, 16, counter, false);
            engine.setReverseOrder(reverseOrder);
        }
        
        @Override
        public void reset(byte[] key, byte[] iv, byte[] aad, int tagFixSize) throws CryptoException {
            engine.reset(key, iv, aad, tagFixSize);
        }
        
        @Override
        protected void processFinal() throws Exception {
            // The buffered data is replaced by decryptFinal's output over it.
            buffer = engine.decryptFinal(buffer);
        }
        
        @Override
        public byte[] update(byte[] data, int offset, int size) throws Exception {
            // Each chunk goes straight to the engine, and the engine's returned array is the
            // result.
            return engine.update(data, offset, size);
        }

        @Override
        public byte[] getTag() {
             return engine.getTag();
        }
        
        @Override
        public void setTag(byte[] tag) {
            engine.setTag(tag);
        }
    }

    class Encryptor extends GcmEncryptBase implements AeadCipher {

        private GcmEngine engine = new GcmEngine();
        Encryptor(byte[] key, byte[] iv, byte[] aad, int tagFixSize, long counter, boolean reverseOrder) throws CryptoException {
            super(iv, 16, 16, 1, 1, 16);
            noPadding = true;
            streamMode = true;
            aeadMode = true;
            // No tag is passed in here. The last argument is true, where the Decryptor passes
            // false.
            engine.init(key, iv, aad, null, tagFixSize, counter, true);
            engine.setReverseOrder(reverseOrder);
        }
        
        @Override
        public void reset(byte[] key, byte[] iv, int tagFixSize) throws CryptoException {
            // This reset takes no AAD, so the engine is reset with null AAD.
            engine.reset(key, iv, null, tagFixSize);
        }
        
        @Override
        protected void processFinal() throws Exception {
            buffer = engine.encryptFinal(buffer);
        }
 
        @Override
        public byte[] update(byte[] data, int offset, int size) throws Exception {
            return engine.update(data, offset, size);
        }

        @Override
        public byte[] getTag() {
             return engine.getTag();
        }
        
        @Override
        public void setTag(byte[] tag) {
            // Always throws. An Encryptor's tag can only be read, through getTag.
            throw new CipherStateException("Encrypt cannot set tag.");
        }
    }
}
