/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the data in this process
 * can always be read, so no listener is ever cancelled with one of these. */
package com.google.firebase.database;

public class DatabaseError {
}
