/*
 * Static helpers for finding, measuring and deleting app storage on primary external storage,
 * removable volumes and internal storage. Directory paths are built from a volume root plus
 * appSubDir (the package name between slashes) plus a caller subfolder. Removable volumes are
 * found through reflection on StorageManager and StorageVolume. Size helpers add up byte counts
 * recursively and format them in binary units. Delete helpers recurse depth-first, so a directory
 * is removed only after its contents. Lookup failures are mostly caught and turned into null, an
 * empty string or zero.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * 说明：SD卡管理
 */
public class StorageUtils {
    /**
     * Computed once when the class loads, so WOApplication must already have an instance before
     * any member here is used. For example, package x.y gives "/x.y/".
     */
    private static final String appSubDir = "/" + WOApplication.getInstance().getPackageName() + "/";

    /**
     * Throws so the class is used only through its static methods.
     */
    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 说明：判断SD卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 说明：获取SD卡路径
     */
    public static String getExternalStoragePath() {
        // The trailing separator lets callers append names directly. The same string is the prefix
        // tested in getAvailableSpace.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 说明：获取SD卡可用空间
     */
    public static long getExternalAvailableSpace() {
        long availableSpare = 0;
        if (isExternalStorageMounted()) {
            StatFs statFs = new StatFs(getExternalStoragePath());
            // Four blocks are held back from the free count. With 1000 free blocks of 4096 bytes
            // this gives 996 * 4096 = 4,079,616 bytes. The 4L operand widens the int block values
            // to long before they are multiplied. If fewer than four blocks are free, the result
            // is negative.
            availableSpare = (statFs.getAvailableBlocks() - 4L) * statFs.getBlockSize();
        }
        return availableSpare;
    }

    /**
     * 获取可用空间 byte 单位
     */
    public static long getAvailableSpace(String path) {
        // Paths under the external root are measured on that volume. Any other path, including a
        // removable-card path, is measured on the data partition. A null path throws
        // NullPointerException.
        String basePath = path.startsWith(getExternalStoragePath()) ? getExternalStoragePath()
                : Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(basePath);
        long availableSpare = (statFs.getAvailableBlocks() - 4L) * statFs.getBlockSize();
        return availableSpare;
    }

    public static String getFilesDirPath() {
        // The internal files directory with a trailing slash; findCameraStorage uses it as its
        // fallback.
        return WOApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     *
     * @param appdir 应用内的子文件夹
     * @return null or folder
     */
    public static String getStorageDirectory(String appdir){
        String folder=null;
        try {
            // A null or empty subfolder becomes "default", so the result is never the bare app
            // directory.
            if(TextUtils.isEmpty(appdir)){
                appdir = "default";
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folder=Environment.getExternalStorageDirectory().getAbsolutePath() + appSubDir+ appdir;
                File destDir=new File(folder);
                try{
                    if (!destDir.exists()) {
                        // The second exists check allows for the directory appearing between the
                        // two calls. Only a real creation failure throws into the removable-volume
                        // fallback below.
                        if (!destDir.mkdirs() && !destDir.exists()) {
                            throw new IllegalStateException(folder);
                        }
                    }
                }catch (Exception e){
                    //创建目录失败时改用其他存储卷
                    if(getRemovableStoragePath() != null) {
                        // The mkdirs result on the card is not checked, so the path is returned
                        // whether or not the folder was created.
                        folder=getRemovableStoragePath() + appSubDir + appdir;
                        File sdDestDir = new File(folder);
                        if (!sdDestDir.exists()) {
                            sdDestDir.mkdirs();
                        }
                    } else{
                         folder = null;
                    }
                    e.printStackTrace();
                }
            } else if(getRemovableStoragePath() != null) {
                // When primary storage is not mounted the removable volume is used. If no
                // removable volume is found, folder stays null.
                folder=getRemovableStoragePath() + appSubDir + appdir;
                File sdDestDir = new File(folder);
                if (!sdDestDir.exists()) {
                    sdDestDir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected failure, for example in getExternalStorageDirectory, makes the whole
            // lookup return null.
            folder = null;
        }
        return folder;
    }

    /**
     * Scans each entry under /mnt other than the primary storage root and takes the first that
     * holds a DCIM, dcim or Pictures folder. It returns that mount plus appSubDir plus appdir. The
     * scan follows the order File.list gives. If nothing matches, it returns the internal files
     * directory, without appdir.
     */
    private static String findCameraStorage(String appdir) {
        File storage = new File("/mnt");
        String[] items = storage.list();
        // list returns null when /mnt cannot be read. An empty array then skips the loop and goes
        // straight to the fallback.
        if (items == null) {
            items = new String[0];
        }
        String retval = "";
        int i = 0;

        while (i < items.length) {
            // This is exact string equality, so an entry is skipped only when "/mnt/" + name is
            // exactly the external root path.
            if (!("/mnt/" + items[i]).equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                if (new File("/mnt/" + items[i] + "/DCIM").exists()) {
                    retval = "/mnt/" + items[i] + appSubDir+appdir;
                    break;
                }

                // A lowercase dcim folder counts the same as DCIM.
                if (new File("/mnt/" + items[i] + "/dcim").exists()) {
                    retval = "/mnt/" + items[i] + appSubDir + appdir;
                    break;
                }

                File picPath = new File("/mnt/" + items[i] + "/Pictures");

                if (picPath.exists()) {
                    retval = "/mnt/" + items[i] + appSubDir + appdir;
                    break;
                }
            }

            ++i;
        }

        if (retval.equals("")) {
            retval = getFilesDirPath();
        }

        return retval;
    }

    /**
     * Returns the path of the last removable volume that reaches the state check and is mounted.
     * Returns null if the manager or volume list is missing, or if anything throws.
     */
    public static String getRemovableStoragePath() {
        String removableSdCard = null;
        try {
            StorageManager mStorageManager = (StorageManager) WOApplication.getInstance().getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            if (null == mStorageManager)
                return null;
            // 得到StorageVolume数组
            Object[] mStorageVolumes = getVolumeList(mStorageManager);
            if (null == mStorageVolumes) {
                return null;
            }
            // Volumes that are not removable, including any whose reflective check fails, are
            // skipped. Each later mounted volume overwrites the path kept from an earlier one.
            for (Object e : mStorageVolumes) {
                if (!isRemovableVolume(e))
                    continue;
                // 通过StorageManager类的getVolumeState(String path)方法,参数为每个StorageVolume对象的getPath()
                String mPath = getVolumePath(e);
                String mState = getVolumeState(mPath, mStorageManager);
                // getVolumeState returns null when its reflection fails. That ends the scan with
                // whatever mounted path was found so far.
                if (null == mState)
                    return removableSdCard;
                if (mState.equals(Environment.MEDIA_MOUNTED)) {
                    removableSdCard = mPath;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return removableSdCard;
    }

    private static Object[] getVolumeList(StorageManager sm) {
        Object[] mo = null;
        try {
            // Reflective call to StorageManager.getVolumeList. Any failure yields null, which
            // getRemovableStoragePath treats as no removable storage.
            Method getMethod = StorageManager.class.getMethod("getVolumeList");
            getMethod.setAccessible(true);
            mo = (Object[]) getMethod.invoke(sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mo;
    }

    private static boolean isRemovableVolume(Object mStorageVolume) {
        boolean removable = false;
        try {
            Class<?> mClass = Class.forName("android.os.storage.StorageVolume");
            Method getMethod = mClass.getMethod("isRemovable");
            // If the class lookup or the invoke fails, removable stays false and the volume is
            // treated as not removable.
            removable = (Boolean) getMethod.invoke(mStorageVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removable;
    }

    private static String getVolumePath(Object mStorageVolume) {
        String Path = null;
        try {
            Class<?> mClass = Class.forName("android.os.storage.StorageVolume");
            Method getMethod = mClass.getMethod("getPath");
            // If getPath cannot be invoked this returns null, and that null is passed on to
            // getVolumeState.
            Path = (String) getMethod.invoke(mStorageVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Path;
    }

    private static String getVolumeState(String mountPoint, StorageManager mStorageManager) {
        String state = null;
        try {
            Method getMethod = StorageManager.class.getMethod("getVolumeState", String.class);
            // Any reflection failure leaves state null, which stops the scan in
            // getRemovableStoragePath.
            state = (String) getMethod.invoke(mStorageManager, mountPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Looks for name first in the app folder on primary storage, when it is mounted, then in the
     * location chosen by findCameraStorage. Returns the full path, or "" if the file is in neither
     * place.
     */
    public static String findExistingFile(String appdir, String name) {
        // A null or empty appdir means no subfolder. Otherwise a slash is appended so that name
        // can be added directly.
        String subDir = (appdir == null || "".equals(appdir)) ? "" : appdir + "/";
        String state = Environment.getExternalStorageState();
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + appSubDir + subDir;
        // Computed up front because it is the second place searched, and also the value the
        // early-return check compares against.
        String llStorage = findCameraStorage(subDir);

		/* if getExternalStorageState() returned something else than mounted,
         * the we have a chance we can find the file in low level storage
		 */
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (new File(baseDir, name).exists())
                return baseDir + name;

            // If the scan chose the same directory, the second search would repeat the first, so
            // the method returns early.
            if (baseDir.equals(llStorage))
                return "";
        }

        // When no camera-style mount is found, llStorage is the internal files directory, so x.txt
        // is looked up there without the subfolder.
        if (new File(llStorage, name).exists())
            return llStorage + name;

        return "";
    }


    /**取得文件大小 */
    public static String getFormattedSize(File file){

        String formatsize = "";
        try {
            // Any exception returns an empty string. This includes passing a plain file, whose
            // listFiles returns null and makes getFolderSize throw.
            long size = getFolderSize(file);
            formatsize = formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatsize;
    }


    /**
     * 取得文件大小
     * */
    public static  long getFileSize(File f)throws Exception{
        long size=0;
        if (f.exists()){
            FileInputStream fis = new FileInputStream(f);
            // The size comes from FileInputStream.available, an int, rather than File.length.
            size=fis.available();
            fis.close();
        }
        else {
            // A missing file counts as zero bytes after a message is printed.
            System.out.println("文件不存在");
        }
        return size;
    }


    /**
     * 取得文件夹大小
     * */
    public static  long getFolderSize(File f)throws Exception{
        long size=0;
        // listFiles returns null for a non-directory or an unreadable folder. The loop then throws
        // NullPointerException, which reaches the caller.
        File flist[]=f.listFiles();
        for (int i=0;i<flist.length;i++){
            if(flist[i].isDirectory()){
                // Recurses into each subdirectory. A folder holding a 100-byte file and a
                // subfolder with a 50-byte file sums to 150.
                size=size+getFolderSize(flist[i]);
            } else{
                size=size+getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 格式化单位
     * */
    private static String formatSize(long size) {
        // The pattern #.00 always prints two decimals and drops the leading zero. So 512 bytes
        // gives "512.00B", 1536 gives "1.50K", and 0 gives ".00B".
        DecimalFormat df=new  DecimalFormat("#.00");
        if(size<1024){
            return df.format((double) size) + "B";
        }
        else if (size < 1024 * 1024) {
            double kbsize = (double) size / 1024;
            return df.format(kbsize) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            double mbsize = (double) size / (1024 * 1024);
            return df.format(mbsize) + "M";
        } else {
            double gbsize = (double) size / (1024 * 1024 * 1024);
            return df.format(gbsize) + "G";
        }
    }


    /**
     * 取得文件个数
     * */
    public static  long getFileCount(File f){
        long count = 0;
        File[] files = f.listFiles();
        // Each directory is first counted as one entry, then has that one subtracted and its own
        // contents added, so only non-directory entries remain in the count. For example, two
        // files plus a folder holding three files gives 3 + (3 - 1) = 5.
        count = files.length;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                count = count + getFileCount(files[i]) - 1;
            }
        }
        return count;
    }




    /**
     * 说明：删除SD卡指定名字的文件
     */
    public static boolean deleteFile(String fileName) {
        File file=new File(fileName);
        // Only a regular file is deleted. Directories and missing paths return false.
        if(file.isFile() && file.exists()){
            return file.delete();
        }else{
            return false;
        }

    }

    /**
     * 说明：删除目录(文件夹)以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path, or one that is a plain file, returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        // Contents are removed depth-first. The first child that fails stops the loop, leaving the
        // remaining children and this directory in place.
        File[] files = dirFile.listFiles();
        //遍历删除目录下的所有文件
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

}
