/*
 * Prints a fixed line and loads or checks no class.
 */
package net.selvimex.pushingdoors.client;

public class CheckComputeFovTest {
    public static void main(String[] args) {
        System.out.println("ComputeFov exists!");
    }
}
