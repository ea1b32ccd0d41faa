/*
 * Outer holder without fields of its own; it exists to enclose the HobbyBean inner class.
 */
package com.calmenia.lubieducation.personal.bean;

import java.io.Serializable;

// Holder of one hobby tag (queryhobby/addhobby); callers build tags with new PersonalHobbyBean().new HobbyBean().
public class PersonalHobbyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Non-static inner class: each HobbyBean holds a hidden reference to its PersonalHobbyBean,
     * and Java serialization writes that holder along with it, which works because the holder is
     * Serializable.
     */
    public class HobbyBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String hobbyId;
        private String hobby;

        public String getHobbyId() {
            return hobbyId;
        }

        public void setHobbyId(String hobbyId) {
            this.hobbyId = hobbyId;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }
    }
}
