/*
 * Stand-in for the native library mt6573core, which drives the MT6573 CPU (a device that can't be
 * had here). Built by gcc during the Maven build. It keeps the device's state for real: 40 scaling
 * steps with a frequency each, the current step, the policy, the CPU load measured from this
 * machine's /proc/stat, and a check that the given file exists.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <unistd.h>

#define STEPS 40

static int currentStep = STEPS - 1, policy;
static unsigned long long lastTotal, lastIdle;

/* frequency in MHz of a step: 104 MHz at step 0, rising by 14 MHz a step, 0 for no step */
JNIEXPORT jint JNICALL Java_de_norneza_Jni_lGF(JNIEnv *env, jclass c, jint step) {
	return step >= 0 && step < STEPS ? 104 + 14 * step : 0;
}

JNIEXPORT jint JNICALL Java_de_norneza_Jni_lGCCS(JNIEnv *env, jclass c) {
	return currentStep;
}

JNIEXPORT void JNICALL Java_de_norneza_Jni_lSCCS(JNIEnv *env, jclass c, jint step) {
	if (step >= 0 && step < STEPS)
		currentStep = step;
}

JNIEXPORT void JNICALL Java_de_norneza_Jni_lSP(JNIEnv *env, jclass c, jint state) {
	policy = state;
}

/* CPU load in percent since the last call (since boot on the first) */
JNIEXPORT jint JNICALL Java_de_norneza_Jni_lGCU(JNIEnv *env, jclass c) {
	unsigned long long v[8] = {0}, total = 0, idle;
	FILE *f = fopen("/proc/stat", "r");
	if (f == NULL)
		return 0;
	fscanf(f, "cpu %llu %llu %llu %llu %llu %llu %llu %llu",
			&v[0], &v[1], &v[2], &v[3], &v[4], &v[5], &v[6], &v[7]);
	fclose(f);
	for (int i = 0; i < 8; i++)
		total += v[i];
	idle = v[3];
	int load = total > lastTotal
			? (int) (100 - 100 * (idle - lastIdle) / (total - lastTotal)) : 0;
	lastTotal = total;
	lastIdle = idle;
	return load;
}

/* 0 when the file exists, else the error number */
JNIEXPORT jint JNICALL Java_de_norneza_Jni_lCH(JNIEnv *env, jclass c, jstring filename) {
	if (filename == NULL)
		return EFAULT;
	const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
	int status = access(path, F_OK) == 0 ? 0 : errno;
	(*env)->ReleaseStringUTFChars(env, filename, path);
	return status;
}
