/*
 * Decides whether the app runs in an emulator by probing CPU info, a system property, device
 * files, kernel driver text, Build fields and telephony values. init evaluates the checks as one
 * || chain in a fixed order, so the first check that returns true ends it. Each hit records a key
 * and its matched value in results, and the verdict stays in emulatorDetected for isEmulator.
 * Callers get the shared object through getInstance and must call init first, since isEmulator
 * returns false until then. An exception that escapes a check stops the chain and keeps the
 * earlier verdict.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FindEmulator {
    private static FindEmulator instance = null;
    private boolean emulatorDetected = false;
    /**
     * Maps a check's key to the value it matched. It is never cleared, so a second init call adds
     * to the entries from the first.
     */
    private final Map<String, String> results = new HashMap();
    private String[] qemuPipePaths = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};
    private String[] qemuFilePaths = new String[]{"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};
    private String[] genyFilePaths = new String[]{"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    /**
     * Each name is searched as a substring in the first bytes of /proc/tty/drivers and
     * /proc/cpuinfo.
     */
    private String[] qemuDriverNames = new String[]{"goldfish"};
    private String[] knownDeviceIds = new String[]{"000000000000000", "e21833235b6eef10", "012345678912345"};
    private String[] knownImsis = new String[]{"310260000000000"};
    /**
     * A null expected value means the property counts as a match when it reads back as an empty
     * string, before Android 8 only: from then on apps may not read the serial number and get an
     * empty string on real devices too.
     */
    private PropertyCheck[] propertyChecks = new PropertyCheck[]{new PropertyCheck("ro.serialno", null)};

    private FindEmulator() {
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and joins the lines without separators. It
     * lowercases the text and tests for "intel" and then "amd". For example, a line "vendor_id :
     * GenuineIntel" becomes "genuineintel" and records emu_intel. Errors are printed and give
     * false.
     */
    private boolean checkCpuInfo() {
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));

            String line;
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // The reader is closed before the finally block destroys the process.
            reader.close();
            String content = sb.toString().toLowerCase();
            if (content != null) {
                if (content.contains("intel")) {
                    this.results.put("cpu_info", "emu_intel");
                    return true;
                }

                if (content.contains("amd")) {
                    this.results.put("cpu_info", "emu_amd");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the child and closes its streams, whatever happened above.
            if (process != null) process.destroy();
        }

        return false;
    }

    private boolean checkDeviceId(Context context) {
        String deviceId = SsjjFNUtility.getDeviceId(context);
        String[] ids = this.knownDeviceIds;
        int count = ids.length;

        for(int index = 0; index < count; ++index) {
            String knownDeviceId = ids[index];
            // equalsIgnoreCase returns false for a null argument, so a device with no ID never
            // matches.
            if (knownDeviceId.equalsIgnoreCase(deviceId)) {
                this.results.put("known_dev_id", knownDeviceId);
                return true;
            }
        }

        return false;
    }

    private boolean checkPipeFiles() {
        String[] paths = this.qemuPipePaths;
        int count = paths.length;

        for(int index = 0; index < count; ++index) {
            String pipePath = paths[index];
            File qemuFile = new File(pipePath);
            if (qemuFile.exists()) {
                // Only the last path segment is stored, for example "qemu_pipe" for
                // /dev/qemu_pipe.
                this.results.put("known_pipe_file", qemuFile.getName());
                return true;
            }
        }

        return false;
    }

    private boolean checkIoProbe() throws IOException {
        return false;
    }

    private boolean checkImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getSubscriberId throws SecurityException; the catch
            // below turns that into false, so the chain goes on.
            String imsi = tm.getSubscriberId();
            String[] imsis = this.knownImsis;
            int count = imsis.length;

            for(int index = 0; index < count; ++index) {
                String knownImsi = imsis[index];
                if (knownImsi.equalsIgnoreCase(imsi)) {
                    this.results.put("known_imsi", knownImsi);
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkQemuFiles() {
        String[] paths = this.qemuFilePaths;
        int count = paths.length;

        for(int index = 0; index < count; ++index) {
            String path = paths[index];
            File qemuFile = new File(path);
            if (qemuFile.exists()) {
                // Stores the name only, for example "qemu_trace" for /sys/qemu_trace.
                this.results.put("known_qemu_file", qemuFile.getName());
                return true;
            }
        }

        return false;
    }

    private boolean checkBuildInfo(Context context) {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Returns false only when all six fields differ from their marker strings. One exact,
        // case-sensitive match is enough; for example, MODEL "sdk" makes the condition false and
        // records emu_build.
        if (board.compareTo("unknown") != 0 && brand.compareTo("generic") != 0 && device.compareTo("generic") != 0 && model.compareTo("sdk") != 0 && product.compareTo("sdk") != 0 && hardware.compareTo("goldfish") != 0) {
            return false;
        } else {
            this.results.put("emu_build", "emu_build");
            return true;
        }
    }

    private boolean checkGenyFiles() {
        String[] paths = this.genyFilePaths;
        int count = paths.length;

        for(int index = 0; index < count; ++index) {
            String path = paths[index];
            File file = new File(path);
            if (file.exists()) {
                this.results.put("known_geny_file", file.getName());
                return true;
            }
        }

        return false;
    }

    private boolean checkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Matches only an operator name equal to "android", ignoring case.
        boolean useEmulator = tm.getNetworkOperatorName().equalsIgnoreCase("android");
        if (useEmulator) {
            this.results.put("has_emu_op_name", "emu_op");
        }

        return useEmulator;
    }

    private boolean checkQemuDrivers() {
        File[] driverFiles = new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
        int fileCount = driverFiles.length;

        for(int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
            File driverFile = driverFiles[fileIndex];
            if (driverFile.exists() && driverFile.canRead()) {
                // Only one read of at most 1024 bytes is examined. Bytes not filled, including the
                // whole buffer when the read fails, stay zero and cannot match a name.
                byte[] data = new byte[1024];

                try {
                    InputStream is = new FileInputStream(driverFile);
                    is.read(data);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String driverData = new String(data);
                String[] driverNames = this.qemuDriverNames;
                int nameCount = driverNames.length;

                for(int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                    String driverName = driverNames[nameIndex];
                    // Plain substring search, so "goldfish" anywhere in those bytes counts.
                    if (driverData.indexOf(driverName) != -1) {
                        this.results.put("known_qemu_driver", driverName);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean checkQemuProps(Context context) {
        PropertyCheck[] checks = this.propertyChecks;
        int count = checks.length;

        for(int index = 0; index < count; ++index) {
            PropertyCheck check = checks[index];
            // getProp reports any failure as an exception, which is not caught here. init's catch
            // then ends the whole chain, and the later checks do not run.
            String result = this.getProp(context, check.key);
            if (check.expectedValue == null && result != null && result.equals("") && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.results.put("known_qemu_prop", result);
                return true;
            }
        }

        return false;
    }

    /**
     * Turns any exception from checkIoProbe into false so that init's chain continues with the
     * next check.
     */
    private boolean checkWithFallback() {
        try {
            return this.checkIoProbe();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static FindEmulator getInstance() {
        // Created on first call and reused afterwards.
        if (instance == null) {
            instance = new FindEmulator();
        }

        return instance;
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    public String getProp(Context context, String property) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> systemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            // get is a static method, so Method.invoke ignores the Class passed as the receiver.
            return (String)getMethod.invoke(systemProperties, property);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw null;
        }
    }

    public void init(Context context) {
        long start = System.currentTimeMillis();

        try {
            // Order matters: because of short-circuiting, the checks after the first true one
            // never run, and results records only that check's key.
            this.emulatorDetected = this.checkCpuInfo() || this.checkWithFallback() || this.checkQemuProps(context) || this.checkQemuFiles() || this.checkQemuDrivers() || this.checkPipeFiles() || this.checkGenyFiles() || this.checkBuildInfo(context) || this.checkImsi(context) || this.checkDeviceId(context) || this.checkOperatorName(context);
        } catch (Throwable e) {
            LogUtil.i("check emu err: " + e.getMessage());
        }

        LogUtil.i("check emu: " + this.emulatorDetected + ", " + (System.currentTimeMillis() - start) + "ms");
        if (this.emulatorDetected) {
            LogUtil.i("found: " + this.results.toString());
        }

    }

    public boolean isEmulator() {
        return this.emulatorDetected;
    }

    /**
     * key names the property read through getProp; checkQemuProps only tests expectedValue for
     * null.
     */
    private class PropertyCheck {
        public String key = "";
        public String expectedValue = null;

        public PropertyCheck(String key, String expectedValue) {
            this.key = key;
            this.expectedValue = expectedValue;
        }
    }

    private static class HexRecord {
        public int hexInt;
        public long hexLong;
        public int hexFlags;

        /**
         * Only the first three values are kept, each parsed as base 16; a non-hex string makes the
         * parse throw NumberFormatException.
         */
        public HexRecord(String hexIntStr, String hexLongStr, String hexFlagsStr, String val4, String val5, String val6, String val7, String val8, String val9, String val10, String val11, String val12, String val13, String val14) {
            this.hexInt = Integer.parseInt(hexIntStr, 16);
            this.hexLong = Long.parseLong(hexLongStr, 16);
            this.hexFlags = Integer.parseInt(hexFlagsStr, 16);
        }

        public static HexRecord fromArray(String[] params) {
            // Uses indices 1 to 14 and skips index 0, so the array needs at least 15 elements or
            // it throws ArrayIndexOutOfBoundsException.
            return new HexRecord(params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12], params[13], params[14]);
        }
    }
}
