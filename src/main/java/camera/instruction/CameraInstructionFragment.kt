/*
 * Shows a looping camera preview tutorial in which a text flipper and a check image flipper step
 * together through the preview instruction states. Each state pairs the instruction sentence, with
 * one phrase colored red, with a FrontCheckView drawn in that state. onCreate stores the host
 * activity and the shared DepositSchema. onCreateView inflates the layout, styles the texts, fills
 * both flippers through populateCheckViews and buildInstructionText, and then sets the fade
 * transitions. Both flippers use the same fades and a 3000ms interval, flip only between onResume
 * and onPause, and the check flipper pulses when the first preview state fades in.
 */
package camera.instruction

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.DepositIconHelper
import com.alvetec.rdcframework.views.DepositSchema

class CameraInstructionFragment : Fragment() {
	private var instructionsFlipper: ViewFlipper? = null
	private var checkViewFlipper: ViewFlipper? = null
	private lateinit var mContext: AppCompatActivity
	internal lateinit var mSchema: DepositSchema
	private var defaultColor: Int = 0
	private var highlightColor: Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The cast throws unless the host is an AppCompatActivity; this activity is the context
		// for every created view and tinted drawable.
		mContext = activity as AppCompatActivity
		mSchema = DepositSchema.getInstance()
	}

	override fun onCreateView(
	        inflater: LayoutInflater,
	        container: ViewGroup?,
	        savedInstanceState: Bundle?) : View {
		val root = inflater.inflate(R.layout.rdc_fragment_camera_instruction_preview, container, false) as ConstraintLayout

		defaultColor = mSchema.getIconColor(mContext)
		// Set before populateCheckViews runs, because buildInstructionText reads it as the span
		// color.
		highlightColor = Color.RED

		instructionsFlipper = root.findViewById(R.id.instructionsFlipper)
		root.findViewById<AppCompatTextView>(R.id.headerText)?.let { headerText ->
			DepositIconHelper.applyTextStyle(headerText, mSchema.primaryTextStyle())
		}
		val instructions = root.findViewById<AppCompatTextView>(R.id.instructions)
		// Divides the pixel text size by screen density and rounds up; for example, 43.5px at
		// density 3.0 gives 14.5, stored as 15, which becomes the auto-size maximum.
		val defaultFontSize =
		        Math.ceil((instructions.textSize / resources.displayMetrics.density).toDouble()).toFloat()
		DepositIconHelper.applyTextStyle(instructions, mSchema.primaryTextStyle())
		// The last argument is COMPLEX_UNIT_SP. Text shrinks from its layout size down to 8sp
		// in 1sp steps.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
		        instructions,
		        8,
		        defaultFontSize.toInt(),
		        1,
		        TypedValue.COMPLEX_UNIT_SP
		)

		checkViewFlipper = root.findViewById(R.id.checkViewFlipper)
		checkViewFlipper?.setBackgroundColor(Color.WHITE)
		populateCheckViews(root)

		setupFlipAnimations(500, 500)

		val info = root.findViewById<ImageView>(R.id.info)
		info.setImageDrawable(DepositIconHelper.getTintedDrawable(mContext, R.drawable.rdc_info, mSchema.getIconColor(mContext)))

		return root
	}

	override fun onPause() {
		// Stopping here and restarting in onResume keeps both flippers cycling only while the
		// fragment is resumed.
		instructionsFlipper?.stopFlipping()
		checkViewFlipper?.stopFlipping()
		super.onPause()
	}

	override fun onResume() {
		super.onResume()

		instructionsFlipper?.startFlipping()
		checkViewFlipper?.startFlipping()
	}

	/**
	 * Finds each animated phrase by its first occurrence in instructions and colors only the
	 * phrase for the given state with highlightColor: PREVIEW_1 marks the first phrase and
	 * PREVIEW_2 the second. Any other state, or null, returns the text unstyled.
	 */
	internal fun buildInstructionText(instructions: String, animationStateToEmphasize: CameraInstructionStates?): SpannableStringBuilder {
		val animate1StartIndex = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate1))
		val animate1EndIndex = animate1StartIndex + getString(R.string.rdc_preview_instruction_step1_animate1).length

		val animate2StartIndex = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate2))
		val animate2EndIndex = animate2StartIndex + getString(R.string.rdc_preview_instruction_step1_animate2).length
		val ssb = SpannableStringBuilder(instructions)

		when (animationStateToEmphasize) {
			CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1 -> {
				ssb.setSpan(
				        ForegroundColorSpan(highlightColor),
				        animate1StartIndex,
				        animate1EndIndex,
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
				)
			}
			CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2 -> {
				ssb.setSpan(
				        ForegroundColorSpan(highlightColor),
				        animate2StartIndex,
				        animate2EndIndex,
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
				)
			}
			else -> {
			}
		}
		return ssb
	}

	/**
	 * Sets the static sentence, then for each state id from PREVIEW_1 through PREVIEW_2 inclusive
	 * adds one highlighted text view to instructionsFlipper and one FrontCheckView in the same
	 * state to checkViewFlipper, so matching children are added in the same order.
	 */
	internal fun populateCheckViews(root: ConstraintLayout) {
		val instructions = getString(R.string.rdc_preview_instruction_step1)
		val checkViewInstructions = root.findViewById<AppCompatTextView>(R.id.instructions)
		DepositIconHelper.applyTextStyle(checkViewInstructions, mSchema.primaryTextStyle())
		checkViewInstructions.text = instructions
		// The layout params of the layout's own text view and check view are reused by every
		// generated child, so each child gets the same size rules as the original.
		val layoutParams = checkViewInstructions.layoutParams
		val defaultFontSize =
		        Math.ceil((checkViewInstructions.textSize / resources.displayMetrics.density).toDouble()).toFloat()
		val defaultColor = checkViewInstructions.textColors
		val checkView = root.findViewById<FrontCheckView>(R.id.checkView)
		checkView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL)
		val checkViewLayoutParams = checkView.layoutParams

		for (i in CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1.id..CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2.id) {
			val state = CameraInstructionStates.fromId(i)
			val textView = AppCompatTextView(mContext)
			DepositIconHelper.applyTextStyle(textView, mSchema.primaryTextStyle())
			textView.text = buildInstructionText(instructions, state)
			textView.setTextSize(
			        TypedValue.COMPLEX_UNIT_SP,
			        defaultFontSize.toInt().toFloat()
			)
			textView.layoutParams = layoutParams
			textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
			// Generated texts may shrink down to 1sp, below the 8sp floor set for the static
			// sentence in onCreateView.
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
			        textView,
			        1,
			        defaultFontSize.toInt(),
			        1,
			        TypedValue.COMPLEX_UNIT_SP
			)
			// Reuses the static view's color list, so only the red span differs from the original
			// text.
			textView.setTextColor(defaultColor)
			instructionsFlipper?.addView(textView)

			val checkViewObj = FrontCheckView(mContext, true)
			checkViewObj.setAnimationState(state)
			checkViewObj.layoutParams = checkViewLayoutParams

			checkViewFlipper?.addView(checkViewObj)
		}
	}

	/**
	 * The same two Animation objects go to both flippers, so the listener attached to inAnimation
	 * runs whenever either flipper fades a child in.
	 */
	internal fun setupFlipAnimations(inAnimDurationMs: Int, outAnimDurationMs: Int) {
		val inAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
		inAnimation.duration = inAnimDurationMs.toLong()
		val outAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
		outAnimation.duration = outAnimDurationMs.toLong()

		instructionsFlipper?.apply {
			this.inAnimation = inAnimation
			this.outAnimation = outAnimation
			setFlipInterval(3000)
		}

		checkViewFlipper?.apply {
			this.inAnimation = inAnimation
			this.outAnimation = outAnimation
			setFlipInterval(3000)
			val checkViewAnimationListener = object : Animation.AnimationListener {

				// Pulses the check image when the first preview state comes in
				override fun onAnimationStart(animation: Animation) {
					// Reads the check flipper's current child, so the pulse plays only while it
					// shows PREVIEW_1; the cast requires that child to be a FrontCheckView.
					if ((checkViewFlipper?.currentView as FrontCheckView).getAnimationState() === CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
						// Scales the whole flipper from 100% to 102.5% around its center over
						// 600ms, then it returns to normal size because fillAfter is not set.
						val scaleAnimation = ScaleAnimation(
								1.0f, 1.025f,
								1.0f, 1.025f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f)
						scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
						scaleAnimation.duration = 600
						checkViewFlipper?.startAnimation(scaleAnimation)
					}
				}

				override fun onAnimationRepeat(animation: Animation) {}

				override fun onAnimationEnd(animation: Animation) {}
			}
			inAnimation.setAnimationListener(checkViewAnimationListener)
		}
	}
}
