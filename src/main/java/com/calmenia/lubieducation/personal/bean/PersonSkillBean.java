/*
 * Outer holder with no fields of its own whose only role is to enclose the SkillBean inner class.
 */
package com.calmenia.lubieducation.personal.bean;

import java.io.Serializable;

// Holder of one skill tag (queryskill/addskill); callers build tags with new PersonSkillBean().new SkillBean().
public class PersonSkillBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Non-static, so each SkillBean keeps a hidden reference to its PersonSkillBean; Java
     * serialization writes that holder too, which works because the holder is Serializable.
     */
    public class SkillBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String skillId;
        private String skill;

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public String getSkill() {
            return skill;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }
    }
}
