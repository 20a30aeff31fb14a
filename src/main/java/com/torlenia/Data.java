/*
 * Saves the game's progress as one small binary record. save packs Game.score, Game.fileNum,
 * Game.day and Game.keepDay with DataOutputStream, XORs each byte with key and appends a one-byte
 * XOR checksum. load undoes those steps and reads the fields in the same order. Any read failure,
 * including a checksum mismatch, falls back to a score of 100.
 */
package com.torlenia;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Data {
    
    public static final boolean isCS=false;
    public static final boolean TOUCH_MTL=true;
    public static final boolean HAVE_PAR=false;
    public static final boolean HAVE_SHOP=true;
    public static final String MARKET_LINK="https://play.google.com/store/apps/details?id=com.torlenia";
    
    public static final String fileName="save";
    public static final float P1=0.01f;
    public static final float P2=0.01f;
    public static final float P3=0.02f;
    public static final float P4=0.05f;
    public static final float P5=0.05f;

    public static final byte key=0x17;
    

    public static void shareText(){
    }
    
    /**
     * The output is the input XORed byte by byte with key plus one trailing checksum byte, so the
     * 20-byte record becomes 21 bytes.
     */
    public static byte[] encrypt(byte[] in){
        
        byte[] out=new byte[in.length+1];
        int jY=0;
        for(int i=0;i<in.length;i++){
            out[i]=(byte)(in[i]^key);
            // Checksum runs over the plain bytes; decrypt must match this.
            jY^=in[i];
        }
        out[in.length]=(byte)(jY);
        return out;
    }
    
    /**
     * Expects at least the checksum byte, since an empty array makes the allocation size negative
     * and throw. For the 20-byte record key is mixed in an even number of times and cancels, so
     * this sum over the stored bytes equals the one encrypt wrote.
     */
    public static byte[] decrypt(byte[] in){
        byte[] out=new byte[in.length-1];
        int jY=0;
        for(int i=0;i<out.length;i++){
            out[i]=(byte)(in[i]^key);
            jY^=in[i];
        }
        if(jY!=in[in.length-1])return null;
        return out;
    }
    
    /**
     * Writes three ints and a long, 20 bytes in the order score, fileNum, day, keepDay; any I/O
     * error is silently swallowed.
     */
    public static void save(){
        // Whole days since the Unix epoch in UTC, so the day count changes at UTC midnight, not
        // local midnight.
        Game.day=System.currentTimeMillis()/(24*3600*1000);
        try{
            ByteArrayOutputStream bao=new ByteArrayOutputStream();
            DataOutputStream dos=new DataOutputStream(bao);
            dos.writeInt(Game.score);
            dos.writeInt(Game.fileNum);
            dos.writeLong(Game.day);
            dos.writeInt(Game.keepDay);
            dos.flush();
            byte[] readF=bao.toByteArray();
            dos.close();
            bao.close();
            OutputStream os=MainActivity.mid.openFileOutput(fileName, Activity.MODE_PRIVATE);
            os.write(encrypt(readF));
            os.close();
        }
        catch(Exception e){
        }
    }
    
     public static void load(){
         try{
            InputStream ins=MainActivity.mid.openFileInput(fileName);
            byte[] file=new byte[ins.available()];
            ins.read(file);
            byte[] readF=decrypt(file);
            ins.close();

            // A null from decrypt makes this throw, so a corrupt file lands in the catch.
            ByteArrayInputStream bins=new ByteArrayInputStream(readF);
            DataInputStream dis=new DataInputStream(bins);
            Game.score=dis.readInt();
            Log.d("FB", "   score  "+Game.score);
            Game.fileNum=dis.readInt();
            Log.d("FB", "   fileNum  "+Game.fileNum);
            Game.day=dis.readLong();
            Log.d("FB", "   day  "+Game.day);
            Game.keepDay=dis.readInt();
            Log.d("FB", "   keepDay  "+Game.keepDay);
            dis.close();
            bins.close();
            
        }
        catch(Exception e){
            // Only score is reset; fileNum, day and keepDay keep whatever values they held before
            // the call.
            Game.score=100;
            Log.d("FB", "read worng" );
        }
    }

}
