/*
 * Encodes and decodes tag-length-value records in the ASN.1 BER style. parseTlvs walks the input
 * by calling readTlv, which takes the class and form from the identifier byte, the tag number
 * through readTag and decodeLong, and the length through readLength and bytesToLong, then copies
 * the value and reports how many bytes it used so the cursor can advance. encodeAll turns each
 * record into header, length and value bytes and joins them.
 */
package com.oblevex.justinmobile.obscured;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlvCodec {

    /**
     * Read as big-endian ints these are 0x7F, 0x3F80, 0x1FC000 and 0x0FE00000: mask i keeps bits
     * 7i to 7i+6, so only the low 28 bits of a tag are encoded.
     */
    private static List<byte[]> masks = Arrays.asList(
            new byte[]{0x00, 0x00, 0x00, 0x7F},
            new byte[]{0x00, 0x00, 0x3F, (byte) 0x80},
            new byte[]{0x00, 0x1F, (byte) 0xC0, 0x00},
            new byte[]{0x0F, (byte) 0xE0, 0x00, 0x00});

    /**
     * Left-pads with zero bytes to a power-of-two length before ByteUtils.toLong, placing the
     * given bytes at the end; three length bytes become four, with the new zero first.
     */
    private long bytesToLong(byte[] bs) {

        byte[] padded = bs;
        int rounded = roundUpPow2(bs.length);
        int delta = rounded - bs.length;
        if (delta > 0) {
            padded = new byte[bs.length + delta];
            System.arraycopy(bs, 0, padded, delta, bs.length);
        }
        return ByteUtils.toLong(padded);
    }

    /**
     * A first byte with bit 8 clear is itself the length, from 0 to 127. Otherwise its low seven
     * bits count the length bytes that follow, so 0x82 means two. Returns those raw bytes and the
     * position after them.
     */
    private Pair2<byte[], Integer> readLength(byte[] bytes, int pos) {
        int newPos = pos;
        if (newPos >= bytes.length) {
            throw new IllegalArgumentException("TLV length field exceeds available data");
        }
        byte first = bytes[newPos++];
        byte offset = (byte) (first & 0x7F);
        boolean singleByte = (byte) ((first & 0x80) >> 7) == 0;

        if (singleByte) {
            return new Pair2<>(new byte[]{offset}, newPos);
        }

        if (offset > bytes.length - newPos) {
            throw new IllegalArgumentException("TLV length field exceeds available data");
        }
        byte[] lenBytes = new byte[offset];
        for (int i = 0; i < offset; ++i, newPos++) {
            lenBytes[i] = bytes[newPos];
        }
        return new Pair2<>(lenBytes, newPos);
    }

    private Pair2<byte[], Integer> readBytes(byte[] bytes, long length, int pos) {
        // This check runs before the int casts below, so no copied range can run past the array.
        if (length < 0 || pos < 0 || pos > bytes.length || length > bytes.length - pos) {
            throw new IllegalArgumentException("TLV value exceeds available data");
        }
        int newPos = pos + (int) length;
        return new Pair2<>(Arrays.copyOfRange(bytes, pos, pos
                + (int) length), newPos);
    }

    private TagClass readClass(byte b) {
        // The shift sign-extends, but the 0x03 mask keeps only the top two bits, so one of the
        // four cases always matches.
        b = (byte) ((b >> 6) & 0x03);
        switch (b) {
            case 0x00:
                return TagClass.Universal;
            case 0x01:
                return TagClass.Application;
            case 0x02:
                return TagClass.ContextSpecific;
            case 0x03:
                return TagClass.Private;
            default:
                throw new IllegalArgumentException("this should never happen.");
        }
    }

    private static byte[] zeroBytes(int length) {
        byte[] zeroes = new byte[length];
        Arrays.fill(zeroes, (byte) 0);
        return zeroes;
    }

    /**
     * masks is indexed by byte position, so this needs ByteUtils.toBytes to return at most four
     * bytes; the long is cut to an int first.
     */
    private static byte[] longToBytes(long l) {

        byte[] bytes = ByteUtils.toBytes((int) l);
        byte[] buff = zeroBytes(bytes.length);

        // Spread the value over 7-bit groups, one group per byte.
        for (int i = 0; i < bytes.length; i++) {
            byte[] part = ByteUtils.and(bytes, masks.get(i));
            part = ByteUtils.shiftRight(part, i);
            buff = ByteUtils.or(part, buff);
        }
        return buff;
    }

    /**
     * Bytes {0,0,0,0xC8} strip to {0xC8}, which is 0x80 or more, so the long form {0x81, 0xC8}
     * results. {0,0,0,5} gives {0x05}, and all zeros give {0x00}.
     */
    private byte[] encodeLength(byte[] bytes) {
        byte[] l = stripLeadingZeros(bytes);

        if (l.length == 0) {
            return new byte[]{0};
        } else if (l.length == 1 && (l[0] & 0xFF) < 0x80) {
            return new byte[]{l[0]};
        } else {
            byte first = (byte) (0x80 | (byte) l.length);
            return ByteUtils.concat(new byte[]{first}, l);
        }
    }

    /**
     * Each byte is shifted on its own by its distance i from the end and then OR-ed in, so the
     * last byte stays put. A short-form tag, which is one byte, passes through unshifted.
     */
    private long decodeLong(byte[] bytes) {

        // Join the 7-bit groups back into one value.
        byte[] b0 = new byte[bytes.length];
        for (int i = 0, j = bytes.length - 1; i < bytes.length; i++, j--) {
            byte[] mb = new byte[bytes.length];
            mb[j] = bytes[j];
            mb = ByteUtils.shiftLeft(mb, i);
            b0 = ByteUtils.or(mb, b0);
        }

        byte[] padded = b0;
        int rounded = roundUpPow2(b0.length);
        int delta = rounded - b0.length;
        if (delta > 0) {
            padded = new byte[b0.length + delta];
            System.arraycopy(b0, 0, padded, delta, b0.length);
        }

        return ByteUtils.toLong(padded);
    }

    /**
     * Class and form come from the identifier byte before readTag moves pos. The count returned is
     * the number of bytes consumed from p, not an absolute position.
     */
    private Pair2<TlvRecord, Integer> readTlv(byte[] bytes, int p) {

        int pos = p;
        TagClass c = readClass(bytes[pos]);
        TagForm f = readForm(bytes[pos]);

        Pair2<byte[], Integer> tu = readTag(bytes, pos);
        pos = tu.second();
        long tag = decodeLong(tu.first());

        Pair2<byte[], Integer> lu = readLength(bytes, pos);
        long length = bytesToLong(lu.first());
        pos = lu.second();
        // A decoded length that is negative, or longer than the bytes left, is rejected before any
        // copy.
        if (length < 0 || length > bytes.length - pos) {
            throw new IllegalArgumentException("TLV value exceeds available data");
        }

        Pair2<byte[], Integer> bu = readBytes(bytes, length, pos);
        pos = bu.second();
        byte[] value = bu.first();

        int adv = pos - p;
        TlvRecord tlv = new TlvRecord(c, f, tag, value);
        return new Pair2<>(tlv, adv);
    }

    private byte[] encodeTlv(TlvRecord tlv) {

        byte[] h = encodeHeader(tlv);
        byte[] l = encodeContentLength(tlv);
        byte[] v = encodeValue(tlv);
        int flen = h.length + l.length + v.length;

        byte[] bytes = zeroBytes(flen);
        int y = 0;

        System.arraycopy(h, 0, bytes, 0, h.length);
        y += h.length;

        System.arraycopy(l, 0, bytes, y, l.length);
        y += l.length;

        System.arraycopy(v, 0, bytes, y, v.length);

        return bytes;
    }

    private byte[] concatBytes(List<byte[]> xs) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (byte[] b : xs) {
            outputStream.write(b, 0, b.length);
        }
        return outputStream.toByteArray();
    }

    /**
     * Tag numbers up to 30 fit in the identifier byte, because 31 (0x1F) marks the long form.
     * Longer values get bit 8 set on every byte but the last, and 0x1F is prepended: {0x01, 0x7F}
     * becomes {0x1F, 0x81, 0x7F}.
     */
    private static byte[] encodeBase128(byte[] value) {
        byte[] v = stripLeadingZeros(value);

        if (v.length == 0) {
            return new byte[]{0};
        } else if (v.length == 1 && v[0] <= 30) {
            return new byte[]{v[0]};
        } else {
            for (int i = 0; i < v.length - 1; i++) {
                v[i] |= 0x80;
            }
            v[v.length - 1] &= 0x7F;
            return ByteUtils.prependByte((byte) 0x1F, v);
        }
    }

    private Pair2<byte[], Integer> readTag(byte[] bs, int p) {
        int pos = p;
        // Any value but 0x1F in these five bits is the tag number itself.
        byte b0 = (byte) (bs[pos++] & 0x1F);
        boolean isEmbedded = b0 == (byte) 0x1F;

        if (!isEmbedded) {
            return new Pair2<>(new byte[]{b0}, pos);
        } else {
            List<Byte> buff = new ArrayList<>();
            int sevenBitMask = 0x7F;
            while (true) {
                if (pos >= bs.length) {
                    throw new IllegalArgumentException("TLV tag exceeds available data");
                }
                byte re = (byte) (bs[pos] & sevenBitMask);
                buff.add(re);
                byte b = bs[pos++];
                int eightBitsMask = 0x01;
                // An int shift uses only the low five bits of its count, so 127 acts as 31.
                // Because b is sign-extended, this is 1 exactly when bit 8 is set, meaning another
                // tag byte follows.
                byte bit8 = (byte) ((b >> sevenBitMask) & eightBitsMask);
                boolean lastByte = bit8 != 0x01;
                if (lastByte) {
                    byte[] result = new byte[buff.size()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = buff.get(i);
                    }
                    return new Pair2<>(result, pos);
                }
            }
        }
    }

    /**
     * The first tag byte holds at most five bits, either a number up to 30 or the 0x1F marker, so
     * the class in bits 8-7 and the form in bit 6 do not overlap it.
     */
    private static byte[] encodeHeader(TlvRecord tlv) {

        byte c = classBits(tlv.getTagClass());
        byte f = formBits(tlv.getTagType());

        byte[] tagBytes = longToBytes(tlv.getTag());
        byte[] bytesB128 = encodeBase128(tagBytes);
        bytesB128[0] = (byte) (c | bytesB128[0]);
        bytesB128[0] = (byte) (f | bytesB128[0]);
        return bytesB128;
    }

    /**
     * {0,0,5,0} becomes {5,0}; an all-zero or empty input gives an empty array.
     */
    private static byte[] stripLeadingZeros(byte[] a) {

        int lastZero = -1;
        for (int i = 0; i < a.length; i++) {
            if (a[i] == 0x00) {
                lastZero = i;
            } else {
                break;
            }
        }
        lastZero += 1;

        return Arrays.copyOfRange(a, lastZero, a.length);
    }

    private static byte classBits(TagClass c) {
        // A class value of 2 gives 0x80; any bits beyond the low two are masked off.
        return (byte) ((c.getValue() << 6) & 192);
    }

    private int roundUpPow2(int sz) {
        return (int) Math.pow(2.0D, Math.ceil(Math.log(sz) / Math.log(2.0D)));
    }

    private static byte formBits(TagForm f) {
        return (byte) ((f.getValue() << 5) & 32);
    }

    private TagForm readForm(byte b) {
        boolean isComposite = (byte) ((b >> 5) & 1) != 0;
        return isComposite ? TagForm.Constructed : TagForm.Primitive;
    }

    private byte[] encodeContentLength(TlvRecord tlv) {
        return encodeLength(this.intToBytes(tlv.getValue().length));
    }

    private byte[] intToBytes(int i) {
        return ByteUtils.toBytes(i);
    }

    /**
     * Returns false only at or past the end of the data; malformed data further on makes readTlv
     * throw instead.
     */
    private Pair2<Boolean, Pair2<TlvRecord, Integer>> tryReadTlv(byte[] bytes, int p) {
        if (p >= bytes.length) {
            return new Pair2<>(false, new Pair2<>(null, 0));
        }
        Pair2<TlvRecord, Integer> pTlv = readTlv(bytes, p);

        return new Pair2<>(true, pTlv);
    }

    public List<TlvRecord> parseTlvs(byte[] bs, int p, int limit) {
        List<TlvRecord> buff = new ArrayList<>();
        int pos = p;
        while (true) {

            // A positive limit caps the record count; decode passes -1, which reads until the data
            // ends.
            if (limit > 0 && limit == buff.size()) {
                break;
            }

            Pair2<Boolean, Pair2<TlvRecord, Integer>> x = tryReadTlv(bs, pos);
            boolean success = x.first();

            if (!success) {
                break;
            }

            int adv = x.second().second();
            TlvRecord tlv = x.second().first();
            pos += adv;
            buff.add(tlv);
        }
        return buff;
    }

    /**
     * An empty list gives an empty array.
     */
    public byte[] encodeAll(List<TlvRecord> xs) {
        List<byte[]> bss = new ArrayList<>();
        for (int i = 0; i < xs.size(); i++) {
            byte[] bs = encodeTlv(xs.get(i));
            bss.add(bs);
        }
        return concatBytes(bss);
    }

    private byte[] encodeValue(TlvRecord tlv) {
        return tlv.getValue();
    }

    public List<TlvRecord> decode(byte[] bytes) {
        return this.parseTlvs(bytes, 0, -1);
    }

    public List<TlvRecord> decodeFrom(byte[] bytes, int startPos) {
        return this.parseTlvs(bytes, startPos, -1);
    }
}
